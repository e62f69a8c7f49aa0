// Stand-in for the mobile ads SDK (play-services-ads, not served): the reward of a watched ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
