/*
 * Loads and shows Audience Network interstitial and rewarded video ads for an AdUnit, on top of
 * the BaseAdLoader bookkeeping. Each fetch first records a load start, then stops early when
 * matchesProxy rejects the unit or isOverLimit blocks it, and otherwise builds a fresh SDK ad with
 * a listener bound to that unit and activity. The listeners report success and retry failed loads
 * with exponential backoff through a Handler. On dismiss or close they destroy the ad and fetch
 * the next one. The show methods store the scene in placement so listener callbacks can report
 * clicks and impressions against it. Other ad formats here only return false or null, or do
 * nothing.
 */
package com.cloud.vip.ad.admob;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.AdUnit;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import base.util.log.Logger;

public class FacebookAdapter extends BaseAdLoader {
    /**
     * Replaced by every fetch that passes the proxy and limit checks, and set to null by
     * destroyInterstitial.
     */
    private InterstitialAd interstitialAd = null;
    /**
     * Failed loads are retried while the error counter stays at or below this value, so the
     * seventh consecutive error reports failure instead of reloading.
     */
    private static final int MAX_RETRIES = 6;
    /**
     * Counts consecutive interstitial load errors and is shared with the retry task; it is reset
     * to 0 on a successful load or once failure is reported.
     */
    int interstitialRetries = 0;

    /**
     * Rewarded counterpart of interstitialAd; onAdLoaded overwrites it with the instance the SDK
     * hands back.
     */
    RewardedVideoAd rewardedAd = null;
    /**
     * Counts consecutive rewarded load errors, reset the same way as interstitialRetries.
     */
    int rewardedRetries = 0;

    @Override
    public void fetchInterstitial(AppCompatActivity activity, AdUnit adUnit) {
        Logger.debug("1");
        // Called before any check, so the start is recorded even when the unit is rejected below.
        startInterstitialLoad(adUnit);
        if (matchesProxy(adUnit)) {
            if (isOverLimit(adUnit)){
                Logger.error("do_not_load");
                failInterstitial(adUnit, "do_not_load");
                return;
            }
            // Create Interstitial Ad
            interstitialAd = new InterstitialAd(activity.getApplication(), adUnit.getUnitId());
            InterstitialListener listener = new InterstitialListener(this, adUnit, activity);
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
        }else{
            Logger.error("no_same_proxy");
            recordInterstitialFailure(adUnit, "no_same_proxy", false);
        }
    }

    @Override
    public boolean showRewarded(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String scene) {
        return false;
    }

    @Override
    public boolean isAppOpenCached(AdUnit unit) {
        return false;
    }

    @Override
    public boolean isCached(AdUnit adUnit) {
        // True only for a held interstitial that the SDK has not invalidated, and only when
        // matchesProxy also accepts the unit passed in.
        return interstitialAd != null &&
                !interstitialAd.isAdInvalidated() &&
                matchesProxy(adUnit);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public View createBannerView(ViewGroup container, AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String scene) {
        return null;
    }

    @Override
    protected void fetchBanner(AppCompatActivity activity, AdUnit adUnit) {

    }

    @Override
    public boolean showNative(ViewGroup container, AdUnit adUnit, AdCallback callback, String scene) {
        return false;
    }

    @Override
    protected void fetchRewardedInterstitial(AppCompatActivity activity, AdUnit adUnit) {

    }

    @Override
    public boolean isRewardedInterstitialCached(AdUnit adUnit) {
        return false;
    }

    @Override
    public boolean showRewardedInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String scene) {
        return false;
    }

    @Override
    public boolean isAppOpenShowing(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String scene) {
        return false;
    }

    @Override
    public void fetchRewarded(AppCompatActivity activity, AdUnit rewardedIds) {
        Logger.debug("1");
        startRewardedLoad(rewardedIds);
        if (matchesProxy(rewardedIds)) {
            if (isOverLimit(rewardedIds)){
                Logger.error("do_not_load");
                failRewarded(rewardedIds, "do_not_load");
                return;
            }
            // Create Reward Ad
            rewardedAd = new RewardedVideoAd(activity, rewardedIds.getUnitId());
            RewardedListener listener = new RewardedListener(this, rewardedIds, activity);
            rewardedAd.loadAd(rewardedAd.buildLoadAdConfig().withAdListener(listener).build());
        }else{
            Logger.error("no_same_proxy");
            recordRewardedFailure(rewardedIds, "no_same_proxy", false);
        }
    }

    @Override
    public boolean isSplashCached() {
        return false;
    }

    @Override
    public void fetchSplash(AppCompatActivity activity, AdUnit splashId, LoadCallback callback) {

    }

    @Override
    public boolean isRewardedCached(AdUnit adUnit) {
        // Same rule as isCached, applied to the rewarded ad.
        return rewardedAd != null &&
                !rewardedAd.isAdInvalidated() &&
                matchesProxy(adUnit);
    }

    @Override
    public boolean showInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String scene) {
        // Checked first, so a blocked unit is reported as over_limit and no show call is made.
        if (isOverLimit(adUnit)) {
            Logger.debug("fban i show false over limit");
            AdEventReporter.reportAdShowResult(scene, adUnit.getUnitId(), "over_limit");
            return false;
        }
        // Kept on the adapter so that later click and impression callbacks report against this
        // scene.
        placement = scene;
        if (rewardedAd != null && rewardedAd.isAdLoaded()) {
            // Kept in rewardListener, which RewardedListener calls for the shown, rewarded and
            // closed events.
            rewardListener = callback;
            rewardedAd.show();
            return true;
        }
        AdEventReporter.reportAdShowResult(scene, adUnit.getUnitId(), "ad_null");
        return false;
    }

    /**
     * Last scene passed to a show call. It is null until one runs and is overwritten by each later
     * show, so events from an earlier ad report the newest scene.
     */
    String placement = null;
    @Override
    public boolean showAppOpen(AppCompatActivity activity, AdUnit adUnit, AdCallback callback, String scene) {
        if (isOverLimit(adUnit)) {
            Logger.debug("fban i show false over limit");
            AdEventReporter.reportAdShowResult(scene, adUnit.getUnitId(), "over_limit");
            return false;
        }
        placement = scene;
        // Only an ad the SDK reports as loaded is shown; otherwise ad_null is reported and false
        // is returned.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            Logger.error("1");
            interstitialAd.show();
            return true;
        }
        AdEventReporter.reportAdShowResult(scene, adUnit.getUnitId(), "ad_null");
        return false;
    }

    /**
     * Destroys the SDK object before dropping the reference; a second call does nothing because
     * the field is then null.
     */
    final void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    final void destroyRewarded() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    protected void fetchAppOpen(Context context, AdUnit adUnit) {

    }

    /**
     * One listener is created per fetch. It keeps the unit and activity so its callbacks can
     * report against that unit and restart the fetch.
     */
    class InterstitialListener implements InterstitialAdListener {
        final FacebookAdapter adapter;
        final AdUnit unit;
        final AppCompatActivity activity;

        InterstitialListener(FacebookAdapter adapter, AdUnit unit, AppCompatActivity activity) {
            this.adapter = adapter;
            this.unit = unit;
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.error("fban i " + unit.getUnitId());
            // Ad loaded callback
            adapter.succeedInterstitial(unit);
            // Reset after success so the next run of errors starts again at a 2 s delay.
            adapter.interstitialRetries = 0;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            adapter.interstitialRetries++;
            Logger.error("FBANAd i @" + adError.getErrorCode() + ", @" + adError.getErrorMessage() );

            // Delay doubles with each consecutive error: the first gives 2^1*1000 = 2000 ms, the
            // sixth 64000 ms and the seventh 128000 ms.
            long delayMills = (long) Math.pow(2, adapter.interstitialRetries) * 1000;

            // 指数退避后重试
            new Handler().postDelayed(new InterstitialRetryTask(this, adError), delayMills);
        }

        /**
         * Runs after the backoff delay and reads the counter at run time, not when it was posted.
         */
        class InterstitialRetryTask implements Runnable {
            final InterstitialListener listener;
            final AdError adError;

            InterstitialRetryTask(InterstitialListener listener, AdError adError) {
                this.listener = listener;
                this.adError = adError;
            }

            @Override
            public void run() {
                // Errors one to six leave the counter at 1 to 6 and trigger a reload. The seventh
                // makes it 7, which exceeds 6, so failure is reported with the SDK error code
                // after a 128 s wait.
                if (listener.adapter.interstitialRetries > MAX_RETRIES) {
                    // 超过最大重试次数，通知失败
                    listener.adapter.failInterstitial(listener.unit, String.valueOf(adError.getErrorCode()));
                    listener.adapter.interstitialRetries = 0;
                } else {
                    // 进行重新加载广告操作
                    listener.adapter.noOp(listener.unit);
                    // Goes through the whole fetch path again, including the proxy and limit
                    // checks and a new InterstitialAd.
                    listener.adapter.fetchInterstitial(listener.activity, listener.unit);
                }
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.debug("fb i click");
            AdEventReporter.reportAdClick(adapter.placement, unit.getUnitId());
            // The frequency limiter count and the revenue report both happen on click, in this
            // callback.
            AdFrequencyLimiter.recordShow(unit.getUnitId());
            AdEventReporter.reportRevenue(adapter.placement, unit.getUnitId());
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.debug("1 loadFBANAd");
            // Ad impression logged callback
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Logger.debug("fb i show");
            AdEventReporter.reportAdShowById(adapter.placement, unit.getUnitId());
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Logger.debug("1 loadFBANAd");
            // Interstitial dismissed callback
            adapter.destroyInterstitial();
            // Destroys the finished ad and at once fetches a replacement for the same unit and
            // activity.
            adapter.fetchInterstitial(activity, unit);
        }

    }

    /**
     * Set by showInterstitial and read by RewardedListener. It is not cleared after close, so
     * later events still reach it until another show replaces it.
     */
    AdCallback rewardListener = null;
    class RewardedListener implements RewardedVideoAdListener {
        final FacebookAdapter adapter;
        final AdUnit unit;
        final AppCompatActivity activity;

        RewardedListener(FacebookAdapter adapter, AdUnit unit, AppCompatActivity activity) {
            this.adapter = adapter;
            this.unit = unit;
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Stores the loaded instance the SDK passes back, cast to RewardedVideoAd.
            adapter.rewardedAd = (RewardedVideoAd) ad;
            adapter.succeedRewarded(unit);
            Logger.error("fban rewardedAd ," + unit.getUnitId());

            adapter.rewardedRetries = 0;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            adapter.rewardedRetries++;
            Logger.error("fban reward @" + adError.getErrorCode() + ", @" + adError.getErrorMessage() );
            // Same backoff as for interstitials: 2000 ms after the first error, rising to 128000
            // ms before the final failure.
            long delayMills = (long) Math.pow(2, adapter.rewardedRetries) * 1000;

            // 指数退避后重试
            new Handler().postDelayed(new RewardedRetryTask(this, adError), delayMills);
        }

        class RewardedRetryTask implements Runnable {
            final RewardedListener listener;
            final AdError adError;

            RewardedRetryTask(RewardedListener listener, AdError adError) {
                this.listener = listener;
                this.adError = adError;
            }

            @Override
            public void run() {
                // Uses the shared MAX_RETRIES, so rewarded loads also fail on the seventh
                // consecutive error.
                if (listener.adapter.rewardedRetries > MAX_RETRIES) {
                    // 超过最大重试次数，通知失败
                    listener.adapter.failRewarded(listener.unit, String.valueOf(adError.getErrorCode()));
                    listener.adapter.rewardedRetries = 0;
                } else {
                    // 进行重新加载广告操作
                    listener.adapter.noOp(listener.unit);
                    listener.adapter.fetchRewarded(listener.activity, listener.unit);
                }
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            AdEventReporter.reportAdClick(adapter.placement, unit.getUnitId());
            AdFrequencyLimiter.recordShow(unit.getUnitId());
            AdEventReporter.reportRevenue(adapter.placement, unit.getUnitId());
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.debug("fban logging");
            // Ad impression logged callback
            if (adapter.rewardListener != null) {
                // The caller is told the ad was shown when the impression is logged, and the show
                // is reported in the same callback.
                adapter.rewardListener.onAdShown();
            }
            Logger.debug("admob reward show, fb," + unit.getUnitId());
            AdEventReporter.reportAdShowById(adapter.placement, unit.getUnitId());
        }

        @Override
        public void onRewardedVideoCompleted() {
            if (adapter.rewardListener != null) {
                // Completing the video is what grants the reward to the caller.
                adapter.rewardListener.onAdRewarded();
            }
            Logger.debug("fban reward earned");
        }

        @Override
        public void onRewardedVideoClosed() {
            if (adapter.rewardListener != null) {
                adapter.rewardListener.onAdClosed();
            }
            // The callback hears of the close before the ad is destroyed and a replacement is
            // fetched.
            adapter.destroyRewarded();
            adapter.fetchRewarded(activity, unit);
        }
    }

}
