/*
 * Keeps one process-wide EventLogSource in a static field that setListener replaces and
 * getListener returns.
 */
package com.selterel.eventlog;

public class EventLogHolder {
    static private EventLogSource listener;

    static public void setListener(EventLogSource eventLogListener) {
        listener = eventLogListener;
    }

    public static EventLogSource getListener() {
        return listener;
    }
}
