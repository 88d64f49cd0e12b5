/* Part of the AppLovin MAX stand-in (com.applovin.mediation.ads): answers a load on the main
 * looper, loaded for a non-empty unit id and failed with an error code otherwise. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class StandInLoad {

    static final int ERROR_INVALID_AD_UNIT = -1;

    private StandInLoad() {
    }

    static boolean isValid(String adUnitId) {
        return adUnitId != null && adUnitId.trim().length() > 0;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Validity is fixed at call time, and onLoaded runs on the main looper before the listener,
     * even when the listener is null.
     */
    static void answer(String adUnitId, MaxAdListener listener, Runnable onLoaded) {
        final boolean ok = isValid(adUnitId);
        post(() -> {
            if (ok) {
                onLoaded.run();
            }
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onAdLoaded(ad(adUnitId));
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public int getCode() {
                        return ERROR_INVALID_AD_UNIT;
                    }

                    @Override
                    public String getMessage() {
                        return "empty ad unit id";
                    }
                });
            }
        });
    }

    static MaxAd ad(String adUnitId) {
        return () -> adUnitId;
    }
}
