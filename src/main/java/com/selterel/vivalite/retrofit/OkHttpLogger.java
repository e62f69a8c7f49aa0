/*
 * Gathers HttpLoggingInterceptor lines into one buffer and hands the whole exchange to the
 * NetLogger as one debug entry. Lines shaped like a JSON object or array are pretty-printed first.
 */
package com.selterel.vivalite.retrofit;

import com.selterel.vivalite.retrofit.util.JsonFormatter;

import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpLogger implements  HttpLoggingInterceptor.Logger{

    private StringBuffer logBuffer = new StringBuffer();

    private NetLogger sink;

    public OkHttpLogger(NetLogger logger){
        this.sink = logger;
    }


    @Override
    public void log(String message) {
        // Only a POST line clears the buffer; lines from other requests append to whatever is
        // already there.
        if (message.startsWith("--> POST")) {
            logBuffer.setLength(0);
        }
        if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {
            message = JsonFormatter.format(JsonFormatter.decode(message));
        }
        logBuffer.append(message.concat("\n"));
        // 请求或者响应结束，打印整条日志
        if (message.startsWith("<-- END HTTP")) {
            sink.d("okHttp", logBuffer.toString());
        }
    }
}
