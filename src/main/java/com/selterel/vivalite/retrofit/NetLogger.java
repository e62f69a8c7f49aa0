package com.selterel.vivalite.retrofit;

/**
 * Log sink of the network layer, handed in through NetRemoteConfigHelper.setLogger.
 */
public interface NetLogger {
    void d(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void e(String tag, String message);

    void w(String tag, String message);
}
