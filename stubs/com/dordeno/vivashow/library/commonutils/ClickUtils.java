// Stand-in for the maker's utility library class com.dordeno.vivashow.library.commonutils.ClickUtils:
// tells a repeated click within a short interval from a new one.
package com.dordeno.vivashow.library.commonutils;

import android.os.SystemClock;

public final class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when the previous click was less than the interval ago; otherwise records this click.
     */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
