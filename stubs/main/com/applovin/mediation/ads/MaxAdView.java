/* Stand-in for AppLovin MAX (com.applovin.mediation.ads): MaxAdView, a plain empty view.
 * loadAd answers on the main looper; auto refresh does nothing. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInLoad.answer(adUnitId, listener, () -> {
        });
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /**
     * Does nothing in this stub, whereas AppLovin MAX's destroy releases the ad view.
     */
    public void destroy() {
    }
}
