// Stand-in for the maker's preferences library (com.vivavideo.mobile.component.sharedpref.IVivaSharedPref),
// not in the tree: a named store of values.
package com.vivavideo.mobile.component.sharedpref;

public interface IVivaSharedPref {
    boolean getBoolean(String key, boolean defValue);

    void setBoolean(String key, boolean value);

    String getString(String key, String defValue);

    void setString(String key, String value);

    /** A value kept apart from the plain ones (the library's protected values). */
    String getSecureString(String key, String defValue);

    void setSecureString(String key, String value);
}
