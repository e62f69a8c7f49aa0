/*
 * Application-level OkHttp interceptor that checks every response body for an API-level failure.
 * It reports a failure through ErrorCallback with the request URL, error code and message, and
 * returns the response unchanged either way. It parses a cloned copy of the buffered body, so the
 * caller can still read the original. Any exception while reading or parsing, such as a body that
 * is not JSON, is ignored.
 */
package com.selterel.vivalite.retrofit;

import com.google.gson.Gson;
import com.selterel.vivalite.retrofit.entity.base.BaseDataWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Description : 统一处理所有返回对象中的错误
 */
public final class VidStatusInterceptor implements Interceptor {

    private static final String TAG = "VidStatusInterceptor";

    private Gson gson = new Gson();

    private ErrorCallback callback;

    private VidStatusInterceptor(ErrorCallback cb) {
        this.callback = cb;
    }

    /**
     * The only constructor path; RetrofitClient calls it only when an error handler is configured.
     */
    public static VidStatusInterceptor create(ErrorCallback callback){
        return new VidStatusInterceptor(callback);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        //读取请求返回的response
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = Charset.forName("UTF-8");
            // Clone the existing buffer is safe to use.
            String bodyString = buffer.clone().readString(charset);

            // Parser
            BaseDataWrapper baseDataWrapper = gson.fromJson(bodyString, BaseDataWrapper.class);
            // The errorCode is OK, Do nothing.
            if (!baseDataWrapper.isResult()) {
                //如果返回不是OK,进行错误处理
                if (null != callback){
                    // Runs before the response reaches Retrofit's converter, on the thread
                    // executing the call.
                    callback.onApiError(request.url().url().toString(), baseDataWrapper.getErrCode(), baseDataWrapper.getErrMsg());
                }
            }
        } catch (Exception e) {
        }


        return response;
    }


    /**
     * 错误处理回调
     */
    public interface ErrorCallback {

        /**
         * @param code 错误码
         */
        void onApiError(String url,int code, String errormsg);

    }
}
