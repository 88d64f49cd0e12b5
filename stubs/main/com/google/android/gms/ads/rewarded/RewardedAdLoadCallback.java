/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): rewarded.RewardedAdLoadCallback. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError error) {
    }
}
