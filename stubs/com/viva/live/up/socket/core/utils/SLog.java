// Stand-in for the maker's socket library (com.viva.live.up.socket): its log, on only when set to
// debug.
package com.viva.live.up.socket.core.utils;

import android.util.Log;

public class SLog {
    private static final String TAG = "OkSocket";
    private static volatile boolean debug;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String message) {
        if (debug) {
            Log.e(TAG, message);
        }
    }

    public static void w(String message) {
        if (debug) {
            Log.w(TAG, message);
        }
    }
}
