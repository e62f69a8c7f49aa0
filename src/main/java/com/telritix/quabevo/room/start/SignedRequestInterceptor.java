/*
 * An OkHttp interceptor that rewrites every outgoing request before it is sent. It defaults the
 * module header, signs the body, method header, module, RPC type and a millisecond timestamp with
 * an uppercase MD5 digest, replaces a fixed set of headers, and moves the URL to the scheme, host
 * and port from DomainHelper. It then runs the chain while timing the call. It sends analytics
 * events for slow calls, for appIds listed in configuration, and for failures, and rethrows each
 * failure. After a successful call, the response body is buffered and decoded from a copy, so the
 * caller can still read it.
 */
package com.telritix.quabevo.room.start;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordeno.xiaoying.common.MD5;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.room.helper.DomainHelper;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.mine.function.NetworkUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 拦截器
 */
public class SignedRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Both are headers set by the caller. module feeds the signature, while appId only labels
        // analytics events.
        String module = original.headers().get("module");
        String appId = original.headers().get("appId");

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();
        // isEmpty covers both a missing header (null) and an empty value, and both fall back to
        // the default module.
        if (TextUtils.isEmpty(module)) {
            module = "vivalive-voice-room";
        }

        //获取国家数据
        String countryCode = PhoneInfoUtils.getCountryIso();

        //先设置属性，签名要段用
        requestBuilder.header("module", module);
        // The same string is used in the signature and in the timestamp header, so the two always
        // agree.
        long timeStamp = System.currentTimeMillis();
        String time = String.valueOf(timeStamp);
        // The method is read from the incoming request's "method" header. If that header is
        // absent, StringBuffer.append writes the text "null" into the signed string.
        String signStr = getSigned(chain.request().headers().get("method"),
                module,
                time, readBody(original.body()));

        // header() replaces any existing value rather than adding a second one, so a Content-Type
        // set by the caller is overwritten.
        requestBuilder.header("Content-Type", "application/json")
                .header("appVersion", String.valueOf("1")).header("appCode", "11")
                .header("rpcType", "dubbo")
                .header("countryCode", countryCode)
                .header("sign", signStr)
                .header("appkey", "quabevo-eu")
                .header("timestamp", time);


        // Runs before build so the rewritten URL is part of the sent request. The path and query
        // of the original URL are kept.
        setupServerConfig(original, requestBuilder);
        Request request = requestBuilder.build();
        Response response = null;
        // nanoTime is monotonic, so the elapsed time does not change if the wall clock is
        // adjusted.
        long start = System.nanoTime();
        try {
            response = chain.proceed(request);

            long elapsedTimeMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            // The elapsed time is compared in milliseconds. For example, with a limit of 3000 a
            // call taking 3200 ms fires network_time_out.
            if (elapsedTimeMs > AppConfig.getUploadTimeout()) {
                HashMap<String, String> map = new HashMap<>();
                // String.valueOf turns a missing appId header into the text "null", whereas the
                // appId-list event below stores the raw value.
                map.put("request", String.valueOf(appId));
                map.put("tookMs", String.valueOf(elapsedTimeMs));
                map.put("phone", NetworkUtils.getDeviceInfo());
                map.put("netState", NetworkUtils.getNetworkType());
                map.put("ip", NetworkUtils.getIpAddress2());
                map.put("country",PhoneInfoUtils.getCountryIso());
                map.put("domain", AppConfig.domain);
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "network_time_out", map);
            }
            // This check does not depend on the slow-call check, so one request can emit both
            // events.
            if (AppConfig.getNetworkAppId().contains(appId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("request", appId);
                map.put("tookMs", String.valueOf(elapsedTimeMs));
                map.put("phone", NetworkUtils.getDeviceInfo());
                map.put("netState", NetworkUtils.getNetworkType());
                map.put("ip", NetworkUtils.getIpAddress2());
                map.put("country",PhoneInfoUtils.getCountryIso());
                map.put("domain", AppConfig.domain);
                Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "network_request_config_appId", map);
            }
        } catch (Exception exc) {
            long elapsedTimeMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            HashMap<String, String> exceptionMap = new HashMap<>();
            exceptionMap.put("request", String.valueOf(appId));
            // getMessage may be null, and HashMap stores a null value.
            exceptionMap.put("exception", exc.getMessage());
            exceptionMap.put("tookMs", String.valueOf(elapsedTimeMs));
            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "network_exception", exceptionMap);
            if (exc instanceof IOException) {
                throw (IOException) exc;
            }
            if (exc instanceof RuntimeException) {
                throw (RuntimeException) exc;
            }
            throw new IOException(exc);
        }

        // Measured again here, so this figure also includes the time spent sending the analytics
        // events above.
        long elapsedTimeMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", original.headers().get("appId"));
        map.put("sign", signStr);
        map.put("appkey", "quabevo-eu");
        map.put("timestamp", time);
        map.put("module", module);
        map.put("tookMs", String.valueOf(elapsedTimeMs));
        map.put("method", original.headers().get("method"));
        logResponse(map, original, response);

        return response;
    }

    private void setupServerConfig(Request request, Request.Builder builder) {

        // Only the scheme, host and port come from the configured domain. Everything else is taken
        // from the request's own URL.
        HttpUrl originUrl = HttpUrl.parse(DomainHelper.getDomainUrl());
        HttpUrl modifiedUrl = request.url().newBuilder()
                .scheme(originUrl.scheme())
                .host(originUrl.host())
                .port(originUrl.port())
                .build();
        builder.url(modifiedUrl);
    }

    private String getSigned(String method, String module, String timestamp, String content) {
        StringBuffer sb = new StringBuffer();
        // The labels and values are concatenated in a fixed order, with AppConfig.APP_KEY as the
        // suffix. For example, content {"a":1}, method m, module x and timestamp 123 give
        // content{"a":1}methodmmodulexrpcTypedubbotimestamp123 followed by the key. Changing any
        // label or the order changes the digest.
        sb.append("content").
                append(content).
                append("method").
                append(method).
                append("module").
                append(module).
                append("rpcType").
                append("dubbo").
                append("timestamp").
                append(timestamp).
                append(AppConfig.APP_KEY);
        return MD5.md5(sb.toString()).toUpperCase();
    }

    /**
     * Serializes the body into a separate buffer and leaves the request body in place. A null body
     * signs as an empty string, and a write failure signs the fixed text "did not work".
     */
    private String readBody(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Returns early when there is no response or no body. Otherwise it decodes the body text
     * through readResponseBody.
     */
    private void logResponse(HashMap extra, Request request, Response response) {
        if (response == null)
            return;

        ResponseBody body = response.body();
        if (body == null)
            return;
        readResponseBody(body);
    }


    /**
     * For a POST with a form body, the encoded name/value pairs become a JSON object, whose key
     * order follows HashMap iteration. Other POST bodies are returned as raw UTF-8, and any other
     * method returns the marker text "not post".
     */
    private String requestBodyAsString(Request request) throws IOException {
        if ("POST".equals(request.method())) {
            final RequestBody requestBody = request.body();

            HashMap<Object, Object> params = new HashMap<>();
            if (requestBody instanceof FormBody) {
                for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                    params.put(((FormBody) requestBody).encodedName(i), ((FormBody) requestBody).encodedValue(i));
                }

                Gson gson = new Gson();
                return gson.toJson(params);
            } else {
                final Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
        } else {
            return "not post";
        }
    }

    private String readResponseBody(final ResponseBody body) {
        final BufferedSource source = body.source();
        final long contentLength = body.contentLength();
        String responseBodyInfo = "";
        try {
            // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer.
            // Reading from a clone afterwards leaves that buffer full, so the caller still
            // receives the complete body.
            source.request(Long.MAX_VALUE);
            // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    // Uses the charset named in the Content-Type, or UTF-8 when none is named. An
                    // unknown charset ends with an empty result.
                    charset = contentType.charset(StandardCharsets.UTF_8);
                } catch (UnsupportedCharsetException e) {
                    return responseBodyInfo;
                }
            }

            if (!isPlaintext(buffer))
                return responseBodyInfo;

            // An unknown length (-1) is still read. Only a declared length of zero is skipped.
            if (contentLength != 0) {
                responseBodyInfo = buffer.clone().readString(charset);
            }
        } catch (IOException e) {
            // An I/O failure is printed, and the empty string is returned.
            e.printStackTrace();
        }
        return responseBodyInfo;
    }

    /**
     * Copies at most the first 64 bytes and decodes up to 16 code points, which always fit because
     * a code point is at most 4 bytes. Any ISO control character that is not whitespace marks the
     * body as binary, so "{\n" passes but a 0x00 byte fails. A multibyte character cut off at the
     * 64-byte boundary raises EOFException.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

}
