// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.AppUtils:
// the application's label.
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
