// Stand-in for the maker's preferences library (com.vivavideo.mobile.component.sharedpref.VivaSharedPref),
// not in the tree: a named store kept in the app's SharedPreferences; protected values in a file of their
// own (this app's private storage protects them).
package com.vivavideo.mobile.component.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class VivaSharedPref implements IVivaSharedPref {
    private final SharedPreferences prefs;
    private final SharedPreferences securePrefs;

    private VivaSharedPref(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        securePrefs = context.getSharedPreferences(name + "_secure", Context.MODE_PRIVATE);
    }

    public static IVivaSharedPref newInstance(Context context, String name) {
        return new VivaSharedPref(context, name);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String getSecureString(String key, String defValue) {
        return securePrefs.getString(key, defValue);
    }

    @Override
    public void setSecureString(String key, String value) {
        securePrefs.edit().putString(key, value).apply();
    }
}
