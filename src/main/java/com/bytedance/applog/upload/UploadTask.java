/*
 * Posts a string body as JSON to a URL with an X-APIKEY header through the NetworkAccess client.
 * The task first checks that a network is available and then performs the post. It reports the
 * outcome to the optional callback on the main thread through a Handler shared by every task. In
 * this class, a failure is only ever RESULT_NO_NETWORK or RESULT_EXCEPTION.
 */
package com.bytedance.applog.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.NetworkAccess;

import java.util.HashMap;
import java.util.Map;

public final class UploadTask implements Runnable {

    // 网络请求
    private String url;
    private String apiKey;
    private String body;

    // 回调
    final UploadCallback callback;
    private Context context;
    /**
     * The Handler is created at class load on the main looper. All callback calls from every task
     * therefore run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadTask(String url, String apiKey, String body, UploadCallback callback, Context context) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        try {

            if (!com.bytedance.common.utility.NetworkStatus.isNetworkAvailable(context)) {
                notifyFail(UploadCallback.RESULT_NO_NETWORK);
                return;
            }

            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("Content-Type", "application/json");
            headersMap.put("X-APIKEY", apiKey);

            // The body is encoded with the platform default charset. A null body throws here and
            // is reported as RESULT_EXCEPTION.
            byte[] data = body.getBytes();
            // The result of post is ignored, so success is reported whenever this call returns
            // without throwing.
            NetworkAccess.getClient().post(url, data, headersMap);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            notifyFail(UploadCallback.RESULT_EXCEPTION);
        }
    }

    private void notifyFail(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a null callback, the outcome is silently dropped.
                if (callback != null) {
                    callback.onFail(code);
                }
            }
        });
    }
}
