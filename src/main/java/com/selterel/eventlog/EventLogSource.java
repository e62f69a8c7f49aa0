/*
 * Declares a source on which an EventLogCallback is registered through onEventLog and read back
 * through getListener.
 */
package com.selterel.eventlog;

import java.util.Map;

public interface EventLogSource {
    interface EventLogCallback {
        void onEvent(String category, String action, Map<String, String> keyValue);
    }

    void onEventLog(EventLogCallback eventCallback);

    EventLogCallback getListener();
}
