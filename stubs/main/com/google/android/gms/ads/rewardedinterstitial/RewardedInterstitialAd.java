/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): rewardedinterstitial.RewardedInterstitialAd.
 * load answers on the main looper (an ad for a non-empty unit id, a failure otherwise); show
 * reports shown, the reward, then dismissed, on the main looper. */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {

    private FullScreenContentCallback contentCallback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        final boolean ok = adUnitId != null && adUnitId.trim().length() > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onRewardedInterstitialAdLoaded(new RewardedInterstitialAd());
            } else {
                callback.onRewardedInterstitialAdFailedToLoad(new LoadAdError(
                        AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: empty ad unit id"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback callback = contentCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            // The reward is given at once with an empty RewardItem, where the SDK gives it only
            // after the ad is watched.
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
