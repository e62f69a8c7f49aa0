/*
 * Sends work either to the shared cached pool, which runs it on background threads, or to a
 * Handler bound to the main looper, which runs it on the UI thread.
 */
package com.telritix.quabevo.common.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler handler;

    public static void execute2(Runnable runnable) {
        ThreadPoolManager.getInstance().getCachedPool().execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (handler == null) {
            // The Handler is built on first use and then reused; because it is tied to the main
            // looper, callers on any thread can post UI work through it.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    /** Same as {@link #runOnUiThread(Runnable)}. */
    public static void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Same as {@link #runDelayed(Runnable, long)}. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        runDelayed(runnable, delayMillis);
    }
}
