/* Stand-in for AppLovin MAX (com.applovin.mediation.ads): MaxRewardedAd, one per unit id.
 * loadAd answers on the main looper; showAd reports displayed, the reward, then hidden. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;

public class MaxRewardedAd {

    private static final HashMap<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The activity is ignored in this stub. AppLovin MAX also keeps one instance per ad unit id,
     * but it uses the activity to show the ad.
     */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInLoad.answer(adUnitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        StandInLoad.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(StandInLoad.ad(adUnitId));
                listener.onRewardedVideoStarted(StandInLoad.ad(adUnitId));
                listener.onRewardedVideoCompleted(StandInLoad.ad(adUnitId));
                listener.onUserRewarded(StandInLoad.ad(adUnitId), new MaxReward() {
                });
                listener.onAdHidden(StandInLoad.ad(adUnitId));
            }
        });
    }
}
