/*
 * Base for ad show listeners: each event method has an empty default, so a subclass stays complete
 * while overriding any subset.
 */
package com.cloud.vip.ad;

/**
 * Callback of one ad show. Every method does nothing here; users override only the events they
 * need.
 */
public abstract class AdCallback {

    /**
     * true: an ad was shown or its view attached; false: nothing will show this time.
     */
    public void onAdStateChanged(boolean shownOrReady) {
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    /**
     * Signals that the reward was earned; this is a separate event from onAdClosed.
     */
    public void onAdRewarded() {
    }

    public void onAdFailed(String err) {
    }

    /**
     * Called when an opened native ad was used up.
     */
    public void onAdLoaded() {
    }
}
