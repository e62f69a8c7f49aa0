/*
 * Reads and writes single preference values, choosing the typed getter or setter from the runtime
 * type of the value passed in. putValue and getValue work on whatever SharedPreferences the caller
 * supplies. remove, clearAll, contains2 and getAll2 always open the private file named by
 * FILE_NAME instead. Every write goes through EditorCompat, which uses apply() when reflection
 * finds it and commit() otherwise.
 */
package com.telritix.quabevo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public class SharedPrefUtils {

    public static final String FILE_NAME = "share_data";

    /**
     * Public, but it throws on any call, so the class is used only through its static methods.
     */
    public SharedPrefUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 存储数据
     *
     * @param key               键
     * @param object            值
     */
    public static void putValue(SharedPreferences sharedPreferences, String key, Object object) {
        // A null preferences object makes the write a silent no-op.
        if (sharedPreferences == null) return;
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);

        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);

        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);

        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);

        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);

        } else if (object instanceof Set<?>) {
            editor.putStringSet(key, (Set<String>) object);

        } else {
            // Null is stored as the empty string and any other unsupported type as its toString()
            // text, so reading it back needs a String default.
            if (object == null) {
                editor.putString(key, "");
            } else {
                editor.putString(key, object.toString());
            }
        }

        EditorCompat.apply(editor);
    }

    /**
     * 获取数据
     *
     * @param key               键
     * @param object            默认值
     * @return 得到保存的数据
     */
    public static Object getValue(SharedPreferences sharedPreferences, String key, Object object) {
        if (sharedPreferences == null) return null;
        // The default value's type picks the getter, so getValue(prefs, "k", 0) reads an int and
        // returns a boxed Integer, which the caller casts back from Object.
        if (object instanceof String) {
            return sharedPreferences.getString(key, (String) object);

        } else if (object instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) object);

        } else if (object instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) object);

        } else if (object instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) object);

        } else if (object instanceof Long) {
            return sharedPreferences.getLong(key, (Long) object);

        } else if (object instanceof Set<?>) {
            return sharedPreferences.getStringSet(key, (Set<String>) object);

        } else {
            // Reached for a null default or an unsupported type such as Double; a null default
            // gives a message ending in "null".
            throw new IllegalArgumentException("SharedPreferences 不支持该类型 Object = " + (object != null ? object.getClass() : null));
        }
    }

    /**
     * 移除键对应的值
     */
    public static void remove(Context context, String key) {
        // Only the FILE_NAME file is touched, so keys written through putValue into another
        // preferences object stay in place.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    /**
     * 清空
     */
    public static void clearAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 判断是否存在
     *
     * @return true存在
     */
    public static boolean contains2(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * 获取所有对象
     */
    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Values come back boxed with the types they were stored as, for example an Integer for a
        // key written by putInt.
        return sharedPreferences.getAll();
    }


    /**
     * Uses apply() via reflection when available, otherwise commit()
     */
    private static class EditorCompat {
        /**
         * Looked up once when EditorCompat is first used and reused afterwards; it stays null when
         * Editor has no public apply().
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // Ignored
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            // Any reflection failure is swallowed, so control falls through past the try to
            // commit(), which writes synchronously on the calling thread.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
            // Otherwise commit without error handling
            editor.commit();
        }
    }
}
