// Stand-in for the maker's framework class com.dynamicload.framework.util.FrameworkUtil:
// the application context, as held by AppContextHolder.
package com.dynamicload.framework.util;

import android.content.Context;

import com.dynamicload.framework.context.AppContextHolder;

public final class FrameworkUtil {

    private FrameworkUtil() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
