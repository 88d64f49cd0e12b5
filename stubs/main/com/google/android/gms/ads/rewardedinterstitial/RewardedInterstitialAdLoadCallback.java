/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): rewardedinterstitial.RewardedInterstitialAdLoadCallback. */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onRewardedInterstitialAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onRewardedInterstitialAdFailedToLoad(LoadAdError error) {
    }
}
