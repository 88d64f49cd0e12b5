/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): InterstitialAd.
 * loadAd answers on the main looper (loaded for a non-empty unit id, failed otherwise); show
 * reports opened, then closed, on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = AdRequest.isValidUnit(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ok;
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

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                // Opened and closed come together with nothing shown; the SDK reports closed only
                // when the user dismisses the ad.
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
