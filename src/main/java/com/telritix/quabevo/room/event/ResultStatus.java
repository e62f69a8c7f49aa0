/*
 * Result event holding a status code, a count and an exception. The constants name status codes;
 * the one-argument constructor leaves the exception null, and count stays 0 unless setCount is
 * called.
 */
package com.telritix.quabevo.room.event;

public class ResultStatus {

    public static final int CODE_SUCCESS = 10001;
    public static final int CODE_FAILED = 10002;
    public static final int CODE_TIMEOUT = 10003;
    public static final int CODE_CANCELLED = 10004;
    public static final int CODE_OTHER = 20000;

    public int status;
    public int count;

    private Exception exception;

    public ResultStatus(int status) {
        this.status = status;
    }

    public ResultStatus(int status, Exception exception) {
        this.exception = exception;
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public Exception getException() {
        return exception;
    }
}
