// Stand-in for the mobile ads SDK (play-services-ads, not served).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
