// Stand-in for the maker's request callback (com.vidstatus.mobile.common.service.RetrofitCallback),
// written from its callers: NetCallbacks.Request reports each call's outcome through it.
package com.vidstatus.mobile.common.service;

import com.selterel.vivalite.retrofit.entity.base.DataWrapper;

public abstract class RetrofitCallback<T> {

    /** The payload of a successful answer. */
    public abstract void onSuccess(T t);

    /** The whole answer (payload, paging) of a successful call, after onSuccess(T). */
    public void onSuccess(DataWrapper<T> wrapper) {
    }

    /** The server refused the call with an error code. */
    public void onError(int errorCode, String errorMessage) {
    }

    /** The call failed before an answer was read. */
    public void onException(Throwable throwable) {
    }

    /** The device has no network; the call was not sent. */
    public void onNoNetWork() {
    }

    /** Last call for every request, whatever its outcome. */
    public void onFinish() {
    }
}
