// Stand-in for the IM SDK (io.rong.common.RLog), not served here: the SDK's log, written to logcat.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
