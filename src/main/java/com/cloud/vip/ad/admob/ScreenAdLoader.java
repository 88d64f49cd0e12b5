/*
 * Loads and shows interstitial, native (used as the splash), rewarded, rewarded interstitial, app
 * open and adaptive banner ads through the Mobile Ads SDK, on top of the bookkeeping in
 * BaseAdLoader. Most fetch methods follow one path: open a load record, stop on a proxy mismatch
 * or frequency limit, build a request, start the SDK load, and store the ad in a field only from
 * the SDK's success callback. The show methods read those fields, repeat the limit and cache
 * checks, and report a reason code for each refusal. Closing or failing to show an ad usually
 * triggers a fresh fetch. Interstitial, rewarded and app open load failures refetch at once a few
 * times, then pass a growing retry count to scheduleRetry.
 */
package com.cloud.vip.ad.admob;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.nativead.NativeAdStyle;
import com.cloud.vip.ad.nativead.TemplateView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import app.crypto.base.R;
import base.util.log.Logger;

/**
 * Each format keeps at most one ad in a field, so a later successful load overwrites the earlier
 * one. Only the native ad is destroyed before it is replaced. The fields are written from SDK
 * callbacks as well as from the show and fetch methods.
 */
public class ScreenAdLoader extends BaseAdLoader {

    /**
     * Counts delayed retry rounds for interstitials. It goes up each time the immediate refetches
     * run out and is handed to scheduleRetry, and a successful load resets it to 0.
     */
    protected int interstitialRetry = 0;
    private int rewardedRetry = 0;
    private int appOpenRetry = 0;

    /**
     * Counts immediate refetches after failed interstitial loads, so it runs from 0 to 3. Trace:
     * the first failure sees 0 and refetches, leaving 1. The second and third failures leave 2 and
     * 3. The fourth failure sees 3, which is above 2, so it reports the failure and switches to a
     * delayed retry.
     */
    protected int interstitialFailCount = 0;
    private int rewardedFailCount = 0;

    /**
     * Inflated by fetchSplash to hold the native template. isSplashCached needs both this view and
     * nativeAd to be non-null.
     */
    private View nativeView = null;
    /**
     * Change this only through replaceNativeAd, so that the previous native ad is destroyed first.
     */
    private UnifiedNativeAd nativeAd = null;
    /**
     * Assigned only in the load listener, because fetchInterstitial builds its ad in a local
     * variable. A load still in flight is therefore never visible here or to isCached.
     */
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;
    private RewardedInterstitialAd rewardedInterstitialAd;

    /**
     * Uses the same above-2 threshold as the other fail counters. When it is reached, no delayed
     * retry is scheduled.
     */
    private int rewardedInterstitialFailCount = 0;

    /**
     * Single-use. Dismissal, a failed show and a failed load all set it back to null.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Holds the load callback of the most recent fetchAppOpen call and is replaced on each call.
     */
    private AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    /**
     * Epoch milliseconds of the last successful app open load. It stays 0 until the first load, so
     * isAppOpenFresh returns false until then.
     */
    private long appOpenLoadTime = 0;
    private int appOpenFailCount = 0;
    /**
     * True from onAdShowedFullScreenContent until dismissal or a failed show. While it is set,
     * showAppOpen returns true without showing anything.
     */
    private boolean appOpenShowing = false;
    //banner
    private AdView mAdView;
    /**
     * Written by showNative and read by the native onAdOpened listener from fetchSplash, so the
     * callback passed to the latest showNative is the one notified.
     */
    private AdCallback callback;


    /**
     * Only drops the reference and destroys nothing. The interstitial close handler calls it
     * before fetching the next ad, so isCached turns false in between.
     */
    private void clearInterstitial() {
        interstitialAd = null;
    }

    private void clearRewarded() {
        rewardedAd = null;
    }

    /**
     * Called from the dismissal handler before a new rewarded interstitial fetch, so
     * isRewardedInterstitialCached is false until the next load succeeds.
     */
    private void clearRewardedInterstitial() {
        rewardedInterstitialAd = null;
    }

    /**
     * Adds the "npa" extra for the AdMob adapter only when the stored consent status is
     * NON_PERSONALIZED. Any exception from the consent lookup is logged, and a plain request
     * without the extra is returned.
     */
    private AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                Logger.info("adRequest is npa");
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
        } catch (Exception e) {
            Logger.error("error", e);
        }
        return builder.build();
    }

    /**
     * Builds a request with no consent lookup and no extras. fetchAppOpen uses this one.
     */
    private AdRequest buildDefaultAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Converts the screen width from pixels to density-independent units, because the anchored
     * adaptive size expects dp. Example: 1080 px at density 2.75 gives 392.7, which the int cast
     * truncates to 392 dp.
     */
    protected static AdSize getAdaptiveBannerSize(AppCompatActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Needs mAdView to exist already. fetchBanner calls this only after initBanner has run or a
     * banner was kept from an earlier call.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a fresh AdView bound to this activity, sized to the current width and orientation.
     * The listener only logs and reports; it does not retry failed loads.
     */
    private void initBanner(AppCompatActivity activity, AdUnit adUnit) {
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(adUnit.getUnitId());
        final AdSize adSize = getAdaptiveBannerSize(activity);
        Logger.info("adSize.height = " + adSize.getHeight());
        mAdView.setAdSize(adSize);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Reports the unit id together with the numeric error code as a string, and starts
                // no retry.
                Logger.info("banner code=" + loadAdError.getCode() + " msg=" + loadAdError
                        .getMessage());
                AdEventReporter.reportBannerLoad(adUnit.getUnitId(), String.valueOf(loadAdError
                        .getCode()));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.info("banner onAdImpression adunit = " + adUnit);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.info("banner adUnit=" + adUnit.getUnitId());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.info("banner onAdOpened");
                // Opening the banner counts as both a click and a revenue event for the unit.
                AdEventReporter.reportAdClick("banner", adUnit.getUnitId());
                AdEventReporter.reportRevenue("banner", adUnit.getUnitId());
            }
        });
    }

    /**
     * Sets a white icon background from resources before attaching the ad, then makes the template
     * visible. Template views are bound only through this method.
     */
    private void bindNativeAd(@NonNull UnifiedNativeAd nativeAd, @NonNull TemplateView tv) {
        ColorDrawable background = new ColorDrawable(tv.getResources().getColor(R.color.white));
        NativeAdStyle styles;
        styles = new NativeAdStyle
                .Builder()
                .setIconBackground(background)
                .build();
        tv.setStyles(styles);
        tv.setNativeAd(nativeAd);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Destroys the current native ad before storing the new one. Passing null is how callers
     * discard an ad: it destroys the old ad and leaves the field empty, which makes isSplashCached
     * false.
     */
    private void replaceNativeAd(UnifiedNativeAd nativeAd) {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
    }

    // true while the app open ad was loaded less than the given number of hours ago
    private boolean isAppOpenFresh(long hour) {
        // The window is hour × 3,600,000 ms, so isAppOpenFresh(4) allows 14,400,000 ms. When
        // appOpenLoadTime is still 0, the difference is the whole current epoch time, far above
        // that, so the result is false.
        long dateDifference = System.currentTimeMillis() - appOpenLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * hour));
    }

    @Override
    public void fetchInterstitial(AppCompatActivity activity, AdUnit adUnit) {
        startInterstitialLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.warn("no_same_proxy");
            recordInterstitialFailure(adUnit, "no_same_proxy", false);
            return;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("do_not_load");
            failInterstitial(adUnit, "do_not_load");
            return;
        }
        // Stored in base-class fields before the load starts, so later callbacks and retries can
        // read which activity and unit are being loaded.
        this.activity = activity;
        this.interstitialUnit = adUnit;
        InterstitialAd interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(adUnit.getUnitId());
        AdRequest adRequest = buildAdRequest(activity.getApplicationContext());
        // The listener captures the local ad, so a load that completes later publishes that
        // specific object even if another fetch has started since.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is published only here, after the SDK reports success. Both fail counters
                // are reset in the same step, so the next failure starts a fresh cycle.
                ScreenAdLoader.this.interstitialAd = interstitialAd;
                recordProxyState(ScreenAdLoader.this.interstitialAd);
                succeedInterstitial(adUnit);
                interstitialFailCount = 0;
                interstitialRetry = 0;
                Logger.warn("interstitialAd " + adUnit.getUnitId());
                scheduleInterstitialRefresh();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Logger.warn("admob i @" + loadAdError.getCode() + ", @" + loadAdError.getMessage());
                // Above 2 means three immediate refetches have already failed. The counter then
                // resets and the delayed round counter grows, and that count is passed to
                // scheduleRetry together with a loadInterstitial call.
                if (interstitialFailCount > 2) {
                    failInterstitial(adUnit, String.valueOf(loadAdError.getCode()));
                    interstitialFailCount = 0;
                    interstitialRetry++;
                    scheduleRetry(interstitialRetry, () -> loadInterstitial(activity,
                            adUnit, null));
                } else {
                    noOp(adUnit);
                    interstitialFailCount++;
                    // The immediate retry calls this method again. That reopens the load record
                    // and repeats the proxy and limit checks before issuing a new request.
                    fetchInterstitial(activity, adUnit);
                }
            }
        });
        interstitialAd.loadAd(adRequest);
        // Runs once for every request issued, including each immediate refetch. It does not wait
        // for the load result.
        reportShow(adUnit);
    }

    @Override
    public void fetchSplash(AppCompatActivity activity, AdUnit adUnit, LoadCallback loadCallback) {
        startSplashLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.warn("no_same_proxy");
            recordSplashFailure(adUnit, "no_same_proxy", false);
            return;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("do_not_load");
            // Destroys any native ad left from an earlier load, so isSplashCached becomes false
            // while the limit holds.
            replaceNativeAd(null);
            failSplash(adUnit, "do_not_load");
            return;
        }
        this.activity = activity;
        this.splashUnit = adUnit;
        Context adContext = activity.getApplicationContext();
        // Inflated with a null parent, so showNative can later add it to whichever container it
        // receives.
        nativeView = activity.getLayoutInflater().inflate(R.layout.v_ad_native, null);
        AdLoader.Builder builder =
                new AdLoader.Builder(adContext, adUnit.getUnitId());
        builder.forUnifiedNativeAd(
                        nativeAd -> {
                            // The new ad replaces and destroys any earlier one before the splash
                            // load is reported as successful.
                            replaceNativeAd(nativeAd);
                            succeedSplash(adUnit);
                            recordProxyState(ScreenAdLoader.this.nativeAd);
                            Logger.warn("native loaded " + adUnit);
                        })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Logger.info("admob native click " + adUnit.getUnitId());
                                AdEventReporter.reportAdClick("common_native",
                                        adUnit.getUnitId());
                                AdEventReporter.reportRevenue("common_native",
                                        adUnit.getUnitId());
                                // A click on a native ad is recorded with the frequency limiter,
                                // and that record feeds later isOverLimit checks.
                                AdFrequencyLimiter.recordShow(adUnit.getUnitId());
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Logger.warn(
                                        "admob native @" + loadAdError.getCode() + ", @" + loadAdError.getMessage());
                                // A failed native load discards any stored ad and reports the
                                // error code. No refetch or delayed retry happens here.
                                replaceNativeAd(null);
                                failSplash(adUnit, String.valueOf(loadAdError.getCode()));
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                Logger.info("admob native opened");
                                // Opening the ad discards it, so the same native ad is not shown
                                // again. It then calls onAdLoaded on the callback stored by the
                                // last showNative, if one was set.
                                replaceNativeAd(null);
                                resetSplashTime();
                                if (callback != null) {
                                    callback.onAdLoaded();
                                }
                            }
                        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader adLoader = builder.build();
        adLoader.loadAd(buildAdRequest(adContext));
        reportShow(adUnit);
    }

    @Override
    public void fetchRewarded(AppCompatActivity activity, AdUnit adUnit) {
        startRewardedLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.warn("no_same_proxy");
            recordRewardedFailure(adUnit, "no_same_proxy", false);
            return;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("do_not_load");
            failRewarded(adUnit, "do_not_load");
            return;
        }
        this.activity = activity;
        this.rewardedUnit = adUnit;
        Context adContext = activity.getApplicationContext();
        // Built with the activity itself, while the request below uses the application context.
        RewardedAd rewardedAd = new RewardedAd(activity, adUnit.getUnitId());
        // Threshold for immediate refetches, the same as the literal 2 used by the other formats.
        // Four failures in a row lead to a delayed retry.
        final int retryCount = 2;
        final RewardedAdLoadCallback cb = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                super.onRewardedAdFailedToLoad(loadAdError);
                Logger.warn("admob reward @" + loadAdError.getCode() + ", @" + loadAdError.getMessage());
                if (rewardedFailCount > retryCount) {
                    failRewarded(adUnit, String.valueOf(loadAdError.getCode()));
                    rewardedFailCount = 0;
                    rewardedRetry++;
                    scheduleRetry(rewardedRetry, () -> loadRewarded(activity,
                            adUnit, null));
                } else {
                    noOp(adUnit);
                    rewardedFailCount++;
                    fetchRewarded(activity, adUnit);
                }
            }

            @Override
            public void onRewardedAdLoaded() {
                // Publishes the captured local ad only on success, then resets both rewarded
                // counters before scheduling a refresh.
                ScreenAdLoader.this.rewardedAd = rewardedAd;
                recordProxyState(ScreenAdLoader.this.rewardedAd);
                succeedRewarded(adUnit);
                Logger.warn("admob rewardedAd ," + adUnit.getUnitId());
                rewardedFailCount = 0;
                rewardedRetry = 0;
                scheduleRewardedRefresh();
            }
        };
        AdRequest adRequest = buildAdRequest(adContext);
        rewardedAd.loadAd(adRequest, cb);
        reportShow(adUnit);
    }

    @Override
    protected void fetchRewardedInterstitial(AppCompatActivity activity, AdUnit adUnit) {
        startRewardedInterstitialLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.warn("no_same_proxy");
            recordRewardedInterstitialFailure(adUnit, "no_same_proxy", false);
            return;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("do_not_load");
            failRewardedInterstitial(adUnit, "do_not_load");
            return;
        }
        Context adContext = activity.getApplicationContext();
        AdRequest adRequest = buildAdRequest(adContext);
        //rewardedInterstitialAd load
        RewardedInterstitialAdLoadCallback rewardedInterstitialAdLoadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onRewardedInterstitialAdLoaded(@NonNull RewardedInterstitialAd ad) {
                super.onRewardedInterstitialAdLoaded(ad);
                Logger.warn("admob rewarded i@" + adUnit.getUnitId());
                // Success resets only the fail counter, because this format keeps no retry round
                // count.
                ScreenAdLoader.this.rewardedInterstitialAd = ad;
                recordProxyState(ScreenAdLoader.this.rewardedInterstitialAd);
                succeedRewardedInterstitial(adUnit);
                rewardedInterstitialFailCount = 0;
            }

            @Override
            public void onRewardedInterstitialAdFailedToLoad(LoadAdError loadAdError) {
                super.onRewardedInterstitialAdFailedToLoad(loadAdError);
                Logger.warn("admob reward i @" + loadAdError.getCode() + ", @" + loadAdError.getMessage());
                // On the fourth failure in a row it reports the failure and resets the counter.
                // Earlier failures refetch at once through this same method.
                if (rewardedInterstitialFailCount > 2) {
                    failRewardedInterstitial(adUnit, String.valueOf(loadAdError.getCode()));
                    rewardedInterstitialFailCount = 0;
                } else {
                    noOp(adUnit);
                    rewardedInterstitialFailCount++;
                    fetchRewardedInterstitial(activity, adUnit);
                }
            }
        };
        // Uses the static load call, which hands the loaded ad to the callback, instead of
        // constructing an ad object first.
        RewardedInterstitialAd.load(activity, adUnit.getUnitId(),
                adRequest, rewardedInterstitialAdLoadCallback);
        reportShow(adUnit);
    }

    @Override
    public void destroy() {
        replaceNativeAd(null);
    }

    @Override
    public void pause() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            if (mAdView.getParent() != null) ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public boolean isAppOpenCached(AdUnit adUnit) {
        return appOpenAd != null && isAppOpenFresh(4) && matchesProxy(adUnit);
    }

    @Override
    public boolean isCached(AdUnit adUnit) {
        return interstitialAd != null && matchesProxy(adUnit);
    }

    @Override
    public boolean isSplashCached() {
        return nativeView != null && nativeAd != null;
    }

    @Override
    public boolean isRewardedCached(AdUnit adUnit) {
        return rewardedAd != null && matchesProxy(adUnit);
    }

    @Override
    public boolean isRewardedInterstitialCached(AdUnit adUnit) {
        return rewardedInterstitialAd != null && matchesProxy(adUnit);
    }

    @Override
    public boolean showAppOpen(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String showName) {
        // An ad already on screen counts as success, and nothing is reported or shown a second
        // time.
        if (appOpenShowing) {
            return true;
        }
        boolean overLimit = isOverLimit(adUnit);
        if (overLimit) {
            Logger.info("admob app open show false over limit");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "over_limit");
            return false;
        }
        // Freshness is checked before null. Example: if no ad has ever loaded, appOpenLoadTime is
        // 0, so the refusal is reported as "ad_expired" and not "ad_null". Right after a
        // dismissal, the load time is still recent, so the null check reports "ad_null".
        if (!isAppOpenFresh(4)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_expired");
            return false;
        }
        if (activity == null) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "activity_null");
            return false;
        }
        if (this.appOpenAd == null) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_null");
            return false;
        }
        // isAppOpenCached repeats the null and freshness checks, so at this point only the proxy
        // match can make it false.
        if (!isAppOpenCached(adUnit)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }
        Logger.info("Will show app open ad.");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        // On dismissal or a failed show the ad is single-use: it is dropped, the
                        // showing flag cleared and fetchAppOpen loads the next app open ad.
                        ScreenAdLoader.this.appOpenAd = null;
                        ScreenAdLoader.this.appOpenShowing = false;
                        fetchAppOpen(activity, adUnit);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (callback != null) {
                            callback.onAdFailed("" + adError.getMessage());
                        }
                        ScreenAdLoader.this.appOpenAd = null;
                        ScreenAdLoader.this.appOpenShowing = false;
                        fetchAppOpen(activity, adUnit);
                        // The failure is reported after the refetch has started, using the SDK
                        // error code as the reason.
                        AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), String.valueOf(adError.getCode()));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (callback != null) {
                            callback.onAdShown();
                        }
                        // Set only once the ad is on screen, so isAppOpenShowing reports true only
                        // while it is visible.
                        ScreenAdLoader.this.appOpenShowing = true;
                        if (adUnit != null) {
                            // The app open ad being shown is reported both as a show and as a
                            // click for the unit.
                            AdEventReporter.reportAdShowById(showName, adUnit.getUnitId());
                            AdEventReporter.reportAdClick(showName, adUnit.getUnitId());
                        }
                    }
                };
        // Returns true once show is requested. Any failure to display arrives later through
        // onAdFailedToShowFullScreenContent.
        appOpenAd.show(activity, fullScreenContentCallback);
        return true;
    }

    @Override
    public View createBannerView(ViewGroup autoContainer, AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String showName) {
        if (autoContainer == null) {
            return null;
        }
        boolean sameProxy = matchesProxy(adUnit);
        if (!sameProxy) {
            Logger.warn("no same proxy");
            return null;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("doNotLoad");
            return null;
        }
        // A banner still attached to another screen's container is released, so this container
        // gets a new one built with this activity.
        if (mAdView != null && mAdView.getParent() != null && mAdView.getParent() != autoContainer) {
            pause();
        }
        if (mAdView == null) {
            // fetchBanner builds the view through initBanner and starts a load, so mAdView is set
            // before the parent check below.
            fetchBanner(activity, adUnit);
        }
        // addView throws if the view already has a parent, so a view already attached to this
        // container is left where it is.
        if (mAdView.getParent() == null) {
            autoContainer.addView(mAdView);
        }
        // Made visible again on every call, because pause hides the view before it is removed.
        mAdView.setVisibility(View.VISIBLE);
        Logger.info("banner showName=" + showName + " adUnit=" + adUnit);
        return mAdView;
    }

    @Override
    public boolean showInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String showName) {
        boolean overLimit = isOverLimit(adUnit);
        if (overLimit) {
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
        if (!isCached(adUnit)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }
        // Replaces the load listener that fetchInterstitial set on this ad, so the load-retry
        // logic stops applying to this object.
        this.interstitialAd.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                        // The ad is cleared before the refetch, so isCached is false until the new
                        // load succeeds.
                        ScreenAdLoader.this.clearInterstitial();
                        fetchInterstitial(activity, adUnit);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.info("admob i click " + adUnit.getUnitId());
                        AdEventReporter.reportAdClick(showName, adUnit.getUnitId());
                        AdEventReporter.reportRevenue(showName, adUnit.getUnitId());
                        // Clicks are recorded with the frequency limiter, and that record limits
                        // later shows and loads.
                        AdFrequencyLimiter.recordShow(adUnit.getUnitId());
                    }

                    @Override
                    public void onAdOpened() {
                        if (callback != null) {
                            callback.onAdShown();
                        }
                        Logger.info("admob i show " + adUnit.getUnitId());
                        AdEventReporter.reportAdShowById(showName, adUnit.getUnitId());
                    }
                });
        // Shows the stored ad and returns true at once. The outcome arrives later through the
        // listener above.
        interstitialAd.show();
        return true;
    }

    @Override
    public boolean showNative(ViewGroup autoContainer, AdUnit adUnit, AdCallback adCallback, String showName) {
        if (autoContainer == null) {
            return false;
        }
        if (!isSplashCached()) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_null");
            return false;
        }
        if (!matchesProxy(adUnit)) {
            Logger.warn("no same proxy");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }
        boolean overlimit = isOverLimit(adUnit);
        if (overlimit) {
            Logger.warn("doNotLoad");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "over_limit");
            return false;
        }
        try {
            // Repeats the null checks inside the try, so a missing view or ad returns false
            // without counting as a show error.
            if (nativeAd == null || nativeView == null) {
                return false;
            }
            // Stored so the native onAdOpened listener from fetchSplash can notify this caller
            // later.
            this.callback = adCallback;
            TemplateView tv = nativeView.findViewById(R.id.native_ad_template);
            bindNativeAd(nativeAd, tv);
            // addView throws if nativeView already has a parent. That exception goes to the catch
            // below like any other.
            autoContainer.addView(nativeView);
            if (adCallback != null) {
                adCallback.onAdStateChanged(true);
            }
            Logger.info("admob native show " + adUnit);
            AdEventReporter.reportAdShowById(showName, adUnit.getUnitId());
        } catch (Exception e) {
            Logger.warn("show error");
            replaceNativeAd(null);
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "show_error");
            return false;
        }
        return true;
    }

    @Override
    public boolean showRewarded(AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String showName) {
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.info("admob reward show false over limit");
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "over_limit");
            return false;
        }
        if (rewardedAd == null) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "ad_null");
            return false;
        }
        if (!rewardedAd.isLoaded()) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_loaded");
            return false;
        }
        if (!isRewardedCached(adUnit)) {
            AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }
        final RewardedAdCallback cb = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                if (adCallback != null) {
                    adCallback.onAdShown();
                }
                Logger.info("admob reward show," + adUnit.getUnitId());
                AdEventReporter.reportAdShowById(showName, adUnit.getUnitId());
                // Opening the rewarded ad is reported both as a show and as a click.
                AdEventReporter.reportAdClick(showName, adUnit.getUnitId());
            }

            @Override
            public void onRewardedAdClosed() {
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                // Clears the ad before fetching the next one, so isRewardedCached stays false
                // until that load succeeds.
                ScreenAdLoader.this.clearRewarded();
                fetchRewarded(activity, adUnit);
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                super.onRewardedAdFailedToShow(adError);
                Logger.warn("onRewardedAdFailedToShow@" + adError.getMessage());
                if (adCallback != null) {
                    adCallback.onAdFailed("" + adError.getMessage());
                }
                // The field is not cleared on a failed show, so the old ad stays stored until the
                // new load replaces it.
                fetchRewarded(activity, adUnit);
                AdEventReporter.reportAdShowResult(showName, adUnit.getUnitId(), String.valueOf(adError.getCode()));
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem item) {
                if (adCallback != null) {
                    adCallback.onAdRewarded();
                }
                Logger.info("admob reward earned");
                // Revenue is reported only when the user earns the reward, not when the ad opens.
                AdEventReporter.reportRevenue(showName, adUnit.getUnitId());
            }
        };
        this.rewardedAd.show(activity, cb);
        return true;
    }

    @Override
    public boolean showRewardedInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String name) {
        boolean overLimit = isOverLimit(adUnit);
        if (overLimit) {
            Logger.info("admob reward i show false over limit");
            AdEventReporter.reportAdShowResult(name, adUnit.getUnitId(), "over_limit");
            return false;
        }
        if (rewardedInterstitialAd == null) {
            AdEventReporter.reportAdShowResult(name, adUnit.getUnitId(), "ad_null");
            return false;
        }
        if (!isRewardedInterstitialCached(adUnit)) {
            AdEventReporter.reportAdShowResult(name, adUnit.getUnitId(), "no_same_proxy");
            return false;
        }
        // Captured in a local so the dismissal handler can detach its callback from the ad that
        // was shown, even after the field has been cleared.
        final RewardedInterstitialAd rewardedInterstitial = this.rewardedInterstitialAd;
        rewardedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                if (adCallback != null) {
                    adCallback.onAdShown();
                }
                Logger.info("admob reward i show," + adUnit.getUnitId());
                AdEventReporter.reportAdShowById(name, adUnit.getUnitId());
                AdEventReporter.reportAdClick(name, adUnit.getUnitId());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Logger.warn("onAdFailedToShowFullScreenContent@" + adError.getMessage());
                if (adCallback != null) {
                    adCallback.onAdFailed("" + adError.getMessage());
                }
                // A failed show starts a refetch without clearing the field, and then reports the
                // error code.
                fetchRewardedInterstitial(activity, adUnit);
                AdEventReporter.reportAdShowResult(name, adUnit.getUnitId(), String.valueOf(adError.getCode()));
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Logger.info("admob reward i dismiss," + adUnit.getUnitId());
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                // The callback is removed from the shown ad before the field is cleared and the
                // next rewarded interstitial is fetched.
                rewardedInterstitial.setFullScreenContentCallback(null);
                ScreenAdLoader.this.clearRewardedInterstitial();
                fetchRewardedInterstitial(activity, adUnit);
            }
        });
        OnUserEarnedRewardListener rewardedAdCallback = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (adCallback != null) {
                    adCallback.onAdRewarded();
                }
                Logger.info("admob reward i earned");
            }
        };
        // The reward listener is passed to show, while the display events come from the
        // full-screen callback set above.
        rewardedInterstitial.show(activity, rewardedAdCallback);
        return true;
    }

    @Override
    public boolean isAppOpenShowing(AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String name) {
        return appOpenShowing;
    }

    @Override
    protected void fetchAppOpen(Context context, AdUnit adUnit) {
        startAppOpenLoad(adUnit);
        if (!matchesProxy(adUnit)) {
            Logger.warn("no_same_proxy");
            recordAppOpenFailure(adUnit, "no_same_proxy", false);
            return;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("do_not_load");
            reportAppOpenFailure(adUnit, "do_not_load");
            return;
        }
        this.context = context;
        this.appOpenUnit = adUnit;
        this.appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                super.onAppOpenAdLoaded(ad);
                ScreenAdLoader.this.appOpenAd = ad;
                recordProxyState(ScreenAdLoader.this.appOpenAd);
                ScreenAdLoader.this.appOpenLoadTime = System.currentTimeMillis();
                reportAppOpenSuccess(adUnit);
                Logger.warn("admob app open ad ," + adUnit.getUnitId());
                appOpenFailCount = 0;
                appOpenRetry = 0;
                scheduleAppOpenRefresh();
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                super.onAppOpenAdFailedToLoad(loadAdError);
                // A failed load also drops any app open ad stored earlier, so isAppOpenCached is
                // false from here on.
                appOpenAd = null;
                Logger.info("errorCode " + loadAdError.getCode());
                // Uses the same cycle as interstitials. Three immediate refetches are allowed, and
                // the fourth failure in a row reports the failure and schedules loadAppOpen using
                // the growing retry count.
                if (appOpenFailCount > 2) {
                    reportAppOpenFailure(adUnit, String.valueOf(loadAdError.getCode()));
                    appOpenFailCount = 0;
                    appOpenRetry++;
                    scheduleRetry(appOpenRetry, () -> loadAppOpen(context, adUnit, null));
                } else {
                    noOp(adUnit);
                    appOpenFailCount++;
                    fetchAppOpen(context, adUnit);
                }
            }
        };
        AdRequest request = buildDefaultAdRequest();
        // Always requests the portrait orientation, with the plain request from
        // buildDefaultAdRequest.
        AppOpenAd.load(context, adUnit.getUnitId(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        reportShow(adUnit);
    }

    @Override
    protected void fetchBanner(AppCompatActivity activity, AdUnit adUnit) {
        boolean sameProxy = matchesProxy(adUnit);
        if (!sameProxy) {
            Logger.warn("no_same_proxy");
            return;
        }
        boolean doNotLoad = isOverLimit(adUnit);
        if (doNotLoad) {
            Logger.warn("do_not_load");
        } else {
            if (mAdView == null) {
                initBanner(activity, adUnit);
            }
            loadBannerAd();
            reportShow(adUnit);
        }
    }
}
