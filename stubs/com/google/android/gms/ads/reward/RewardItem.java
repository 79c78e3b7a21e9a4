// Stand-in for Google Mobile Ads (play-services-ads before 20.0): RewardItem, what a watched
// rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
