// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.ScreenUtils:
// screen size in pixels from the context's display metrics.
package com.dordeno.vivashow.library.commonutils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
