/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): formats.UnifiedNativeAd, a native ad with no assets. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
