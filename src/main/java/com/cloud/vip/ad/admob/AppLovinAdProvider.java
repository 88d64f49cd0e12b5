/*
 * Loads and shows AppLovin MAX interstitials, rewarded ads and a banner, using the shared state of
 * BaseAdLoader. The splash, app-open, native and rewarded-interstitial methods return false or do
 * nothing. Each full-screen fetch checks the proxy and the frequency limit, creates or obtains the
 * MAX ad, attaches a listener and calls loadAd. The listener reports success, retries a failure
 * after one second up to three times, and then escalates to scheduleRetry with a growing cycle
 * count. The show methods store the caller's callback and showName in fields that the listeners
 * read later, and hiding an ad starts the next fetch. The single MaxAdView banner is created by
 * fetchBanner, attached and auto-refreshed by createBannerView, and destroyed by pause.
 */
package com.cloud.vip.ad.admob;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.AdUnit;

import app.res.AppResourceIds;

import base.util.log.Logger;

public class AppLovinAdProvider extends BaseAdLoader {
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAdView bannerView;
    /**
     * The back-off level passed to scheduleRetry. It resets to 0 on a successful load and rises by
     * one each time a burst of quick retries is used up. rewardedCycle works the same way for
     * rewarded ads.
     */
    private int interstitialCycle = 0;
    private int rewardedCycle = 0;
    /**
     * Counts the one-second retries in the current burst. rewardedRetryCount plays the same role
     * for rewarded ads.
     */
    private int interstitialRetryCount = 0;
    private int rewardedRetryCount = 0;

    /**
     * Set by showRewarded and read by the rewarded listener. While null, the events are still
     * logged and reported but no caller is notified.
     */
    private AdCallback rewardListener = null;
    /**
     * Set by showInterstitial and read by the interstitial listener.
     */
    private AdCallback interstitialCallback = null;
    /**
     * One field serves both formats, so events from either ad are reported under whichever show
     * call set it last. It is null until the first show.
     */
    private String showName = null;


    @Override
    public boolean isAppOpenCached(AdUnit adUnit) {
        // This loader has no app-open ad.
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            // Stops refresh, detaches and destroys the view before dropping the reference. The
            // next createBannerView builds and attaches a new view.
            bannerView.stopAutoRefresh();
            if (bannerView.getParent() != null) ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }

        Logger.info("1");
    }

    @Override
    public boolean isCached(AdUnit adUnit) {
        // Unlike a bare null check, this also requires the SDK to report the ad ready.
        return interstitialAd != null && interstitialAd.isReady() && matchesProxy(adUnit);
    }

    @Override
    public boolean isSplashCached() {
        return false;
    }

    @Override
    public boolean isRewardedCached(AdUnit adUnit) {
        return rewardedAd != null && rewardedAd.isReady() && matchesProxy(adUnit);
    }

    @Override
    public boolean isRewardedInterstitialCached(AdUnit adUnit) {
        return false;
    }

    @Override
    public void fetchSplash(AppCompatActivity activity, AdUnit adUnit, LoadCallback loadCallback) {

    }

    @Override
    public void fetchInterstitial(AppCompatActivity activity, AdUnit adUnit) {
        Logger.info("1");
        // Runs before the checks, so a rejected fetch still goes through the start step.
        startInterstitialLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            // A proxy mismatch is not logged here and goes to recordInterstitialFailure with
            // false, not failInterstitial.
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
        interstitialUnit = adUnit;
        // A new MaxInterstitialAd is made on every fetch, including each retry. The previous one is
        // destroyed and the field replaced at once, so isCached is false until this one is ready.
        destroyInterstitial();
        this.interstitialAd = new MaxInterstitialAd(adUnit.getUnitId(), activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.error("applovin i ," + ad.getAdUnitId());
                recordProxyState(interstitialAd);
                succeedInterstitial(adUnit);
                // Both counters reset on success, so a later failure starts again with quick
                // retries at cycle 0.
                interstitialRetryCount = 0;
                interstitialCycle = 0;
                scheduleInterstitialRefresh();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.info("applovin i show @" + ad.getAdUnitId());
                if (interstitialCallback != null) {
                    interstitialCallback.onAdShown();
                }
                // showName here is whatever the most recent showInterstitial or showRewarded
                // stored.
                AdEventReporter.reportAdShowById(showName, ad.getAdUnitId());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.info("1 onAdHidden");
                if (interstitialCallback != null) {
                    interstitialCallback.onAdClosed();
                }
                // The shown object is destroyed and a fresh fetch begins. interstitialCallback
                // stays set, so it still receives events until the next show replaces it.
                destroyInterstitial();
                fetchInterstitial(activity, adUnit);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                //插屏广告
                Logger.info("applovin i click @" + ad.getAdUnitId());
                AdEventReporter.reportAdClick(showName, ad.getAdUnitId());
                AdFrequencyLimiter.recordShow(ad.getAdUnitId());
                // The click and the limiter use the unit id from the ad, while revenue uses the id
                // of the configured unit.
                AdEventReporter.reportRevenue(showName, adUnit.getUnitId());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.error("applovin i @" + error.getCode());

                // Retry a few times after a short delay, then back off and retry later
                if (interstitialRetryCount > 2) {
                    failInterstitial(adUnit, String.valueOf(error.getCode()));
                    interstitialRetryCount = 0;
                    interstitialCycle ++;
                    scheduleRetry(interstitialCycle, () -> loadInterstitial(activity, adUnit, null));
                } else {
                    // A Handler made with no argument posts to the Looper of the thread that
                    // delivered this failure, 1000 ms later.
                    new Handler().postDelayed(() -> {
                        noOp(adUnit);
                        interstitialRetryCount++;
                        fetchInterstitial(activity, adUnit);
                    }, 1000);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (interstitialCallback != null) {
                    interstitialCallback.onAdFailed("" + error.getCode());
                }
                // A display failure refetches at once. fetchInterstitial destroys the current
                // object itself before building a new one.
                fetchInterstitial(activity, adUnit);
                AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), String.valueOf(error.getCode()));
            }
        });
        interstitialAd.loadAd();
        reportShow(adUnit);
    }

    @Override
    public void fetchRewarded(AppCompatActivity activity, AdUnit adUnit) {
        Logger.info("1");
        // Runs before the checks, so a rejected fetch still goes through the start step.
        startRewardedLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.error("no_same_proxy");
            recordRewardedFailure(adUnit, "no_same_proxy", false);
            return;
        }
        if (isOverLimit(adUnit)) {
            Logger.error("do_not_load");
            failRewarded(adUnit, "do_not_load");
            return;
        }

        this.activity = activity;
        rewardedUnit = adUnit;
        // Obtained through getInstance for the unit id rather than constructed, and given a new
        // listener on every fetch.
        this.rewardedAd = MaxRewardedAd.getInstance(adUnit.getUnitId(), activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                recordProxyState(rewardedAd);
                succeedRewarded(adUnit);

                Logger.error("applovin rewardedAd " + ad.getAdUnitId());
                // Both counters reset on success, so a later failure starts again from quick
                // retries at cycle 0.
                rewardedRetryCount = 0;
                rewardedCycle = 0;
                scheduleRewardedRefresh();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdShown();
                }
                Logger.info("applovin reward show," + ad.getAdUnitId());
                AdEventReporter.reportAdShowById(showName, ad.getAdUnitId());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardListener != null) {
                    rewardListener.onAdClosed();
                }
                destroyRewarded();
                // Closing a rewarded ad starts the next rewarded fetch right away with the same
                // activity and unit.
                fetchRewarded(activity, adUnit);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                //激励广告
                AdEventReporter.reportAdClick(showName, ad.getAdUnitId());
                AdFrequencyLimiter.recordShow(ad.getAdUnitId());
                AdEventReporter.reportRevenue(showName, adUnit.getUnitId());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.error("applovin reward" + " @" + error.getCode() + ", @" + adUnitId);

                // Same scheme as the interstitial: failures with the count at 0, 1 and 2 retry
                // after 1000 ms. The fourth calls failRewarded, resets the count and passes the
                // raised rewardedCycle, first 1, to scheduleRetry.
                if (rewardedRetryCount > 2) {
                    failRewarded(adUnit, String.valueOf(error.getCode()));
                    rewardedRetryCount = 0;
                    rewardedCycle++;
                    // The delayed retry goes through loadRewarded with a null third argument.
                    scheduleRetry(rewardedCycle, () -> loadRewarded(activity, adUnit, null));
                } else {
                    new Handler().postDelayed(() -> {
                        noOp(adUnit);
                        rewardedRetryCount++;
                        fetchRewarded(activity, adUnit);
                    }, 1000);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardListener != null) {
                    rewardListener.onAdFailed("" + error.getCode());
                }
                // A display failure refetches straight away and reports the error code as the show
                // result.
                fetchRewarded(activity, adUnit);
                AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), String.valueOf(error.getCode()));
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Logger.info("applovin onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                //激励发放
                Logger.info("applovin onUserRewarded");
                if (rewardListener != null) {
                    // onRewardedVideoCompleted only logs, so this event is the only path by which
                    // the caller receives onAdRewarded.
                    rewardListener.onAdRewarded();
                }
            }
        });
        rewardedAd.loadAd();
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
        // fetchBanner repeats the checks that just passed, so it creates bannerView and the
        // dereference below is not null.
        if (bannerView == null) {
            fetchBanner(activity, adUnit);
        }

        // A banner already in this container is not added again, so repeated calls reuse one view.
        if (bannerView.getParent() == null) {
            viewGroup.addView(bannerView);
        }
        bannerView.setVisibility(View.VISIBLE);
        // Auto-refresh is started on every call, including when the view was already attached
        // here. pause is what stops it.
        bannerView.startAutoRefresh();
        Logger.info("showName=" + showName + " adUnit=" + adUnit.getUnitId());
        return bannerView;
    }

    @Override
    public boolean showAppOpen(AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        return false;
    }

    @Override
    public boolean showNative(ViewGroup viewGroup, AdUnit adUnit, AdCallback allCallback, String showName) {
        return false;
    }

    @Override
    public boolean showInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String showName) {
        // Checks run in a fixed order, and the first that fails names the result: over_limit,
        // ad_null, no_loaded, then no_same_proxy.
        if (isOverLimit(adUnit)) {
            Logger.info("applovin i show false over limit");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "over_limit");
            return false;
        }
        if (interstitialAd == null) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_null");
            return false;
        }

        if (!interstitialAd.isReady()) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_loaded");
            return false;
        }
        // With null and readiness already checked, isCached adds only the proxy comparison.
        if (!isCached(adUnit)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }

        // Stored just before showAd because the listener reads these fields when events arrive. A
        // later showInterstitial replaces the callback that this ad reports to.
        this.interstitialCallback = adCallback;
        this.showName = showName;

        Logger.error("1");
        interstitialAd.showAd();
        return true;
    }

    @Override
    public boolean showRewarded(AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        // Same check order and result names as showInterstitial, applied to rewardedAd.
        if (isOverLimit(adUnit)) {
            Logger.info("applovin i show false over limit");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "over_limit");
            return false;
        }
        if (rewardedAd == null) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_null");
            return false;
        }

        if (!rewardedAd.isReady()) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_loaded");
            return false;
        }
        // Only the proxy comparison is new here, since the null and ready checks have already
        // passed.
        if (!isRewardedCached(adUnit)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }

        this.showName = showName;
        // Stored before showAd so that onAdDisplayed, onAdHidden and onUserRewarded can reach the
        // caller.
        this.rewardListener = allCallback;


        rewardedAd.showAd();
        return true;
    }

    @Override
    public boolean showRewardedInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        return false;
    }

    @Override
    public boolean isAppOpenShowing(AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        return false;
    }

    @Override
    protected void fetchRewardedInterstitial(AppCompatActivity activity, AdUnit adUnit) {

    }

    @Override
    protected void fetchAppOpen(Context context, AdUnit adUnit) {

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

        // An existing view is reused and only reloaded. Its unit id stays the one it was created
        // with.
        if (bannerView == null) {
            initBannerView(activity, adUnit);
        }
        bannerView.loadAd();
        // reportShow is called as soon as loadAd is called, before any load result.
        reportShow(adUnit);
    }

    private void destroyInterstitial() {
        // Destroyed and nulled together, so isCached and showInterstitial see no ad until a new
        // one loads.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    private void destroyRewarded() {
    }

    private void initBannerView(AppCompatActivity activity, AdUnit adUnit) {
        bannerView = new MaxAdView(adUnit.getUnitId(), activity);
        // The height comes from a dimension resource and the width fills the parent.
        int height = activity.getResources().getDimensionPixelSize(AppResourceIds.LayoutResourceIds.al_banner_height);
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.info("1 adUnit=" + adUnit.getUnitId());
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Logger.info("code=" + maxError.getCode() + " msg=" + maxError.getMessage());
                AdEventReporter.reportBannerLoad(adUnit.getUnitId(), String.valueOf(maxError.getCode()));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.info("1");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.info("hidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.info("on click");
                AdEventReporter.reportAdClick("banner", adUnit.getUnitId());
                AdEventReporter.reportRevenue("banner", adUnit.getUnitId());
                // A banner click also records a show with the frequency limiter, so banner clicks
                // count toward isOverLimit for this unit id.
                AdFrequencyLimiter.recordShow(adUnit.getUnitId());
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                Logger.info("onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Logger.info("onAdCollapsed");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Logger.info("code=" + maxError.getCode() + " msg=" + maxError.getMessage());
            }
        });
    }
}
