// Stand-in for the mobile ads SDK (play-services-ads, not served): why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** No ad network answered, so there is no response. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
