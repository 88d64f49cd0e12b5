package com.cloud.vip.ad.custom.activity;

import android.content.Context;

import com.cloud.vip.ad.bean.CustomAdCfg;

/**
 * Rewarded house ad: the interstitial screen, and the reward is earned once the countdown has run
 * out (reported before closed).
 */
public class CustomRewardedAdActivity extends CustomInterstitialAdActivity {
    private boolean rewarded;

    public static boolean start(Context context, CustomAdCfg config, long callbackId) {
        return start(context, CustomRewardedAdActivity.class, config, callbackId);
    }

    @Override
    protected void onCountdownDone() {
        if (!rewarded) {
            rewarded = true;
            if (callback != null) {
                callback.onAdRewarded();
            }
        }
    }
}
