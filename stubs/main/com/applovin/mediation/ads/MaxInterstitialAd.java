/* Stand-in for AppLovin MAX (com.applovin.mediation.ads): MaxInterstitialAd.
 * loadAd answers on the main looper; showAd reports displayed, then hidden. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    /**
     * The activity is ignored in this stub, whereas AppLovin MAX shows the ad in it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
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
                listener.onAdHidden(StandInLoad.ad(adUnitId));
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}
