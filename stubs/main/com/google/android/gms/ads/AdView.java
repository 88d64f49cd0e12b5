/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): the banner AdView, a plain empty view.
 * loadAd answers on the main looper: loaded for a non-empty unit id, failed otherwise. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The size is ignored, so a load works without one, while the SDK requires a size before
     * loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = AdRequest.isValidUnit(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(LoadAdError.invalidRequest());
            }
        });
    }

    public void destroy() {
    }
}
