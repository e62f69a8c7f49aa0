// Stand-in for the mobile ads SDK (play-services-ads, not served): what the ad network said about a request (nothing here).
package com.google.android.gms.ads;

public class ResponseInfo {
    private ResponseInfo() {
    }
}
