/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): rewarded.RewardedAd.
 * loadAd answers on the main looper (loaded for a non-empty unit id, failed otherwise); show
 * reports opened, the reward, then closed, on the main looper. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        final boolean ok = adUnitId != null && adUnitId.trim().length() > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
            if (ok) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: empty ad unit id"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardedAdOpened();
            // The reward comes at once with an empty RewardItem; the SDK grants it only after the
            // user watches the ad.
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
