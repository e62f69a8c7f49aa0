package com.selterel.vivalite.retrofit.entity.base;

/**
 * Envelope of every backend answer: whether the call succeeded, the error code and message when it
 * did not, and the payload.
 */
public class BaseDataWrapper<T> {

    private boolean result;

    private int errCode;

    private String errMsg;

    private T data;

    public boolean isResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
