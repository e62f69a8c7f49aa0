/*
 * Starts an EventLogWorker on the given port, falling back to 9099 when the port is 0.
 */
package com.selterel.eventlog;

import android.content.Context;
import android.util.Log;

public class EventLogService {
    private static final String TAG = "a";
    private static EventLogWorker worker;
    private static String status = "not available";
    private static final int DEFAULT_PORT = 9099;

    private EventLogService() {
    }

    public static void start2(Context context, int port) {
        worker = new EventLogWorker(context, port == 0 ? DEFAULT_PORT : port);
        worker.start();
        // The same 0-to-9099 substitution is applied here, so the logged status describes the
        // worker's port.
        status = EventLogSetup.getStatus(context, port == 0 ? DEFAULT_PORT : port);
        Log.d(TAG, status);
    }
}
