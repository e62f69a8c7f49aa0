// Stand-in for the maker's utility library (com.dordeno.xiaoying.common.LogUtils), not in the tree: the
// library's debug log, written to logcat.
package com.dordeno.xiaoying.common;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
