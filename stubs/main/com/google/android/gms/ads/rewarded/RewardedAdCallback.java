/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): rewarded.RewardedAdCallback. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }
}
