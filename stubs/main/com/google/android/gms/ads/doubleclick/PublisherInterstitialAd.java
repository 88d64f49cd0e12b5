/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): doubleclick.PublisherInterstitialAd.
 * It loads and shows as the InterstitialAd stand-in does: loadAd answers on the main looper
 * (loaded for a non-empty unit id, failed otherwise); show reports opened, then closed. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        // The request is dropped; the SDK sends it with the load.
        loadAd((AdRequest) null);
    }
}
