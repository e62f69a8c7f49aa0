/*
 * Stores the string values of the KeyValueStore base class in two private SharedPreferences files,
 * one named "snssdk_openudid" and one named by the caller. Every read, write and remove picks its
 * file through selectPrefs from the key alone. String arrays are stored as one newline-joined
 * string and split again on load. Empty values are never written.
 */
package com.bytedance.applog.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPrefsStore extends KeyValueStore {

    private final SharedPreferences openUdidPrefs;
    private final SharedPreferences namedPrefs;

    public SharedPrefsStore(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }

        openUdidPrefs = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
        // Only this file receives the "device_id" key. All other keys go to the openudid file.
        namedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void saveString(String key, String value) {
        // Null or empty values return without writing. Any old value stays in place, so clearing a
        // key must go through remove2.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        SharedPreferences prefs = selectPrefs(key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // The apply call updates the in-memory preferences at once and writes to disk in the
        // background.
        editor.apply();
    }

    private String loadString(String key) {
        SharedPreferences prefs = selectPrefs(key);
        return prefs.getString(key, null);
    }

    // The device id lives in the named preferences, everything else in the openudid ones
    private SharedPreferences selectPrefs(String key) {
        return "device_id".equals(key) ? namedPrefs : openUdidPrefs;
    }

    @Override
    protected final void putString(String key, String value) {
        saveString(key, value);
    }

    @Override
    protected final void putStringArray(String key, String[] values) {
        if (values == null) {
            return;
        }

        // For example, {"a","b"} is stored as "a\nb". An element that itself holds a newline comes
        // back as extra elements, and {""} joins to "" and is skipped by saveString.
        saveString(key, TextUtils.join("\n", values));
    }

    @Override
    public final void remove2(String key) {
        SharedPreferences sp = selectPrefs(key);
        // The key is removed only when the chosen file holds it. The base class remove2 then runs
        // in every case.
        if (sp != null && sp.contains(key)) {
            selectPrefs(key).edit().remove(key).apply();
        }
        super.remove2(key);
    }

    @Override
    protected final String getString2(String key) {
        return loadString(key);
    }

    @Override
    protected final String[] getStringArray(String key) {
        String plain = loadString(key);
        // A missing or empty stored value yields null, not an empty array.
        if (TextUtils.isEmpty(plain)) {
            return null;
        }

        // The split call drops trailing empty strings, so "a\n\n" returns {"a"}.
        return plain.split("\n");
    }
}
