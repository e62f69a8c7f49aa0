package com.elnotro.adlib;

/**
 * Told once whether a full-screen ad was shown (true) or not, when the app may go on.
 */
public interface AdCallback {
    void go(boolean adShow);
}
