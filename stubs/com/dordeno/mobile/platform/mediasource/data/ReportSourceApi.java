package com.dordeno.mobile.platform.mediasource.data;

import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.Observable;

/**
 * Client of the maker's install-attribution service (missing from the tree), written as a plain stand-in:
 * that service is an outside one that can't be had here, so every report fails as an unreachable service
 * does, and the caller keeps the install unattributed.
 */
public class ReportSourceApi {
    private static final String UNREACHABLE = "no install-attribution service here";

    public static Observable<ReportUACResponse> uploadUac(JSONObject content) {
        return Observable.error(new IOException(UNREACHABLE));
    }

    public static Observable<ReportVCMResponse> uploadVcm(JSONObject content) {
        return Observable.error(new IOException(UNREACHABLE));
    }

    public static void uploadSource(ReportSourceAo ao, RetrofitCallback<ReportSourceResponse> callback) {
        callback.onException(new IOException(UNREACHABLE));
        callback.onFinish();
    }
}
