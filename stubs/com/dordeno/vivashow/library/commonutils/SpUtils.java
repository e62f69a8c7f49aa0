// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.SpUtils:
// typed get/put on the same SharedPreferences file as PreferenceUtils (callers write a key with one
// and read it with the other, e.g. the gift maps and "has_show_cp_home").
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtils {

    private SpUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceUtils.prefs(context);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
