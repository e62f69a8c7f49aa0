package com.telritix.quabevo.message.pojo;

/**
 * A change of the socket's state: the socket library's action string and, for failures and
 * disconnections, the reason.
 */
public class ConnectionEvent {
    private final String action;
    private final Exception exception;

    public ConnectionEvent(String action) {
        this(action, null);
    }

    public ConnectionEvent(String action, Exception exception) {
        this.action = action;
        this.exception = exception;
    }

    public String getAction() {
        return action;
    }

    public Exception getException() {
        return exception;
    }
}
