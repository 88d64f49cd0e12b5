/*
 * Loads and shows Google Mobile Ads publisher interstitials and banners, using the shared state
 * and helpers of ScreenAdLoader. An interstitial fetch first checks the unit against the current
 * proxy and the frequency limit. It then builds a new PublisherInterstitialAd, and its listener
 * stores the ad in interstitialAd only once it loads. A failed load is retried at once a few times
 * before it is handed to scheduleRetry. showInterstitial swaps in a display listener, and closing
 * the ad clears the field and starts the next fetch. The banner is one reused PublisherAdView:
 * fetchBanner creates it, createBannerView attaches it and pause tears it down.
 */
package com.cloud.vip.ad.admob;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.AdUnit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import base.util.log.Logger;

/**
 * Ad loader for Google Mobile Ads banners and interstitials. Holds at most one loaded interstitial
 * and one banner view. The ad in interstitialAd is the only one isCached and showInterstitial
 * check.
 */
public class AdmobAdProvider extends ScreenAdLoader {
    /**
     * The single banner shared across screens. It is null until fetchBanner creates it, and null
     * again after pause.
     */
    private PublisherAdView bannerView;
    /**
     * Assigned only by the load listener after a successful load, and cleared when a shown ad
     * closes. A fetch that is still running leaves the previous value in place.
     */
    private PublisherInterstitialAd interstitialAd;

    @Override
    public void pause() {
        // Hides, detaches and destroys the banner and drops the reference. The next
        // createBannerView builds and attaches a new view.
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            if (bannerView.getParent() != null) ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
        Logger.info("1");
    }

    @Override
    public boolean isCached(AdUnit adUnit) {
        // Does not ask the SDK whether the ad is still loaded. showInterstitial checks that
        // separately through isLoaded.
        return interstitialAd != null && matchesProxy(adUnit);
    }

    @Override
    public void fetchInterstitial(AppCompatActivity activity, AdUnit adUnit) {
        // Runs before any check, so even a fetch that is rejected below goes through the start
        // step first.
        startInterstitialLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.error("no_same_proxy");
            // A proxy mismatch goes to recordInterstitialFailure with false rather than to
            // failInterstitial, unlike the limit case below.
            recordInterstitialFailure(adUnit, "no_same_proxy", false);
            return;
        }
        if (isOverLimit(adUnit)) {
            Logger.error("do_not_load");
            failInterstitial(adUnit, "do_not_load");
            return;
        }
        // These inherited fields are set only after both checks pass.
        this.activity = activity;
        this.interstitialUnit = adUnit;
        // Built on the application context. The listener captures this local object and only
        // publishes it to interstitialAd in onAdLoaded.
        PublisherInterstitialAd ad = new PublisherInterstitialAd(activity.getApplicationContext());
        ad.setAdUnitId(adUnit.getUnitId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd = ad;
                recordProxyState(interstitialAd);
                succeedInterstitial(adUnit);
                // Both counters reset on success, so the next run of failures starts again with
                // immediate retries and the first back-off step.
                interstitialFailCount = 0;
                interstitialRetry = 0;
                Logger.error("adx InterstitialAd " + adUnit.getUnitId());
                scheduleInterstitialRefresh();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.error("adx i @" + adError.getCode() + ", @" + adError.getMessage());

                // Retry immediately a few times, then back off and retry later
                if (interstitialFailCount > 2) {
                    failInterstitial(adUnit, String.valueOf(adError.getCode()));
                    interstitialFailCount = 0;
                    // The delayed retry goes through loadInterstitial with a null third argument,
                    // not straight back into fetchInterstitial.
                    scheduleRetry(++interstitialRetry, () -> loadInterstitial(activity, adUnit, null));
                } else {
                    noOp(adUnit);
                    interstitialFailCount++;
                    // Each immediate retry re-enters fetchInterstitial, which builds a new ad
                    // object and listener and reruns the proxy and limit checks.
                    fetchInterstitial(activity, adUnit);
                }
            }
        });
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        ad.loadAd(adRequest);
        // reportShow is called as soon as the request is sent, not when the load completes.
        reportShow(adUnit);
    }

    @Override
    public View createBannerView(ViewGroup viewGroup, AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        // Returns null without touching the banner when there is no container, the proxy differs
        // or the limit is reached.
        if (viewGroup == null) return null;
        if (!matchesProxy(adUnit)) {
            Logger.error("no same proxy");
            return null;
        }
        if (isOverLimit(adUnit)) {
            Logger.error("doNotLoad");
            return null;
        }

        // A banner still attached to another screen's container is released, so this container
        // gets a new one built with this activity.
        if (bannerView != null && bannerView.getParent() != null && bannerView.getParent() != viewGroup) {
            pause();
        }
        // fetchBanner repeats the proxy and limit checks that just passed, so it creates bannerView
        // here and the dereference below is not null.
        if (bannerView == null) {
            fetchBanner(activity, adUnit);
        }

        // When the banner is already in this container it is not added again, so repeated calls
        // with the same container reuse one view.
        if (bannerView.getParent() == null) {
            viewGroup.addView(bannerView);
        }
        bannerView.setVisibility(View.VISIBLE);
        Logger.info("showName=" + showName + " adUnit=" + adUnit.getUnitId());
        return bannerView;
    }

    @Override
    public boolean showInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String showName) {
        // The checks run in a fixed order, and the first one that fails picks the reported reason.
        // For example, with no ad loaded and the limit not reached, the result is "ad_null" even
        // if the proxy also differs.
        if (isOverLimit(adUnit)) {
            Logger.info("admob i show false over limit");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "over_limit");
            return false;
        }
        if (interstitialAd == null) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_null");
            return false;
        }

        if (!interstitialAd.isLoaded()) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_loaded");
            return false;
        }
        // By this point the null check has passed, so isCached only adds the proxy comparison.
        if (!isCached(adUnit)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }

        // Replaces the load listener set in fetchInterstitial, so the retry handling no longer
        // applies to this object. The callbacks below capture this call's adCallback and showName.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                // Cleared before the next fetch starts, so isCached and showInterstitial report
                // nothing until the new ad loads.
                clearInterstitial();
                fetchInterstitial(activity, adUnit);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.info("adx i click " + adUnit.getUnitId());
                AdEventReporter.reportAdClick(showName, adUnit.getUnitId());
                AdEventReporter.reportRevenue(showName, adUnit.getUnitId());
                // The frequency limiter records a show here, on click, rather than when the ad
                // opens.
                AdFrequencyLimiter.recordShow(adUnit.getUnitId());
            }

            @Override
            public void onAdOpened() {
                if (adCallback != null) {
                    adCallback.onAdShown();
                }
                Logger.info("adx i show " + adUnit.getUnitId());
                AdEventReporter.reportAdShowById(showName, adUnit.getUnitId());
            }
        });
        // Returning true only means a show was requested. Opening and closing arrive later through
        // the listener above.
        interstitialAd.show();
        return true;
    }

    @Override
    protected void fetchBanner(AppCompatActivity activity, AdUnit adUnit) {
        if (!matchesProxy(adUnit)) {
            Logger.error("no_same_proxy");
            return;
        }
        if (isOverLimit(adUnit)) {
            Logger.error("do_not_load");
            return;
        }

        // An existing view is reused and only a new request is sent. It keeps the unit id it was
        // created with, even if adUnit now differs.
        if (bannerView == null) {
            initBannerView(activity, adUnit);
        }
        sendBannerRequest();
        reportShow(adUnit);
    }

    private void sendBannerRequest() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    private void clearInterstitial() {
        interstitialAd = null;
    }

    private void initBannerView(AppCompatActivity activity, AdUnit adUnit) {
        // Built with the activity as its context, whereas the interstitial uses the application
        // context.
        bannerView = new PublisherAdView(activity);
        bannerView.setAdUnitId(adUnit.getUnitId());
        AdSize adSize = getAdaptiveBannerSize(activity);
        Logger.info("adSize.height = " + adSize.getHeight());
        // The adaptive size comes first and SMART_BANNER second in the allowed sizes.
        bannerView.setAdSizes(adSize, AdSize.SMART_BANNER);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                Logger.info("code=" + adError.getCode() + " msg=" + adError.getMessage());
                AdEventReporter.reportBannerLoad(adUnit.getUnitId(), String.valueOf(adError.getCode()));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.info("banner onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.info("banner adUnit=" + adUnit.getUnitId());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
                Logger.info("banner onAdOpened");
                // Banner opens are reported as both a click and revenue under the fixed name
                // "banner". The frequency limiter is not updated here.
                AdEventReporter.reportAdClick("banner", adUnit.getUnitId());
                AdEventReporter.reportRevenue("banner", adUnit.getUnitId());
            }
        });
    }

}
