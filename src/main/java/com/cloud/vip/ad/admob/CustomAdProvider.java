/*
 * Serves custom ads described by CustomAdCfg through CustomNativeAd, InterstitialLauncher and
 * RewardedLauncher, with no network callbacks or retries. Each fetch calls its start hook. It then
 * builds and preloads the presentation object from the unit and reports success at once, or
 * reports failure when the unit is not a CustomAdCfg. The interstitial and rewarded objects are
 * kept after showing, so later fetches succeed immediately and the show methods reuse them. A
 * splash fetch builds new native objects every time, and showNative places that view in a
 * container. The banner, app-open and rewarded-interstitial methods return null or false, or do
 * nothing.
 */
package com.cloud.vip.ad.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.bean.CustomAdCfg;
import com.cloud.vip.ad.presentation.CustomNativeAd;
import com.cloud.vip.ad.presentation.InterstitialLauncher;
import com.cloud.vip.ad.presentation.RewardedLauncher;

public class CustomAdProvider extends BaseAdLoader {
    private CustomNativeAd customNativeAd;
    private View nativeView;
    private InterstitialLauncher customInterstitialAd;
    private RewardedLauncher customRewardedAd;

    @Override
    public boolean isAppOpenCached(AdUnit adUnit) {
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isCached(AdUnit adUnit) {
        // Only checks that a launcher exists, since it is stored before any preload result. No
        // ready state is consulted.
        return customInterstitialAd != null && matchesProxy(adUnit);
    }

    @Override
    public boolean isRewardedCached(AdUnit adUnit) {
        return customRewardedAd != null && matchesProxy(adUnit);
    }

    @Override
    public boolean isSplashCached() {
        // Depends only on the native view from the last successful splash fetch. The proxy is not
        // checked.
        return nativeView != null;
    }

    @Override
    public boolean isRewardedInterstitialCached(AdUnit adUnit) {
        return false;
    }

    @Override
    public void fetchSplash(AppCompatActivity activity, AdUnit adUnit, LoadCallback loadCallback) {
        startSplashLoad(adUnit);
        if (adUnit instanceof CustomAdCfg) {
            CustomAdCfg unit = (CustomAdCfg) adUnit;
            // Each splash fetch replaces both the native ad and its view, so showNative uses the
            // most recent one.
            customNativeAd = new CustomNativeAd(activity, unit);
            nativeView = customNativeAd.createView();
            succeedSplash(adUnit);
        } else {
            // Any unit that is not a CustomAdCfg fails with "do_not_load".
            failSplash(adUnit, "do_not_load");
        }
    }

    @Override
    public void fetchInterstitial(AppCompatActivity activity, AdUnit adUnit) {
        startInterstitialLoad(adUnit);
        // Once a launcher exists, any later fetch reports success with it. The passed unit is not
        // compared with the one the launcher was built from.
        if (customInterstitialAd != null) {
            succeedInterstitial(adUnit);
            return;
        }
        if (adUnit instanceof CustomAdCfg) {
            CustomAdCfg unit = (CustomAdCfg) adUnit;
            // Built on the application context, whereas the rewarded launcher below receives the
            // activity.
            customInterstitialAd = new InterstitialLauncher(activity.getApplicationContext(), unit);
            customInterstitialAd.preload();
            // Success is reported as soon as preload returns, without waiting on a load
            // callback.
            succeedInterstitial(adUnit);
        } else {
            failInterstitial(adUnit, "no_custom");
        }
    }

    @Override
    public void fetchRewarded(AppCompatActivity activity, AdUnit adUnit) {
        startRewardedLoad(adUnit);
        // As with the interstitial, an existing launcher means immediate success, whatever adUnit
        // is passed.
        if (customRewardedAd != null) {
            succeedRewarded(adUnit);
            return;
        }
        if (adUnit instanceof CustomAdCfg) {
            CustomAdCfg unit = (CustomAdCfg) adUnit;
            customRewardedAd = new RewardedLauncher(activity, unit);
            customRewardedAd.preload();
            succeedRewarded(adUnit);
        } else {
            failRewarded(adUnit, "no_custom");
        }
    }

    @Override
    public boolean showAppOpen(AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        return false;
    }

    @Override
    public View createBannerView(ViewGroup viewGroup, AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        return null;
    }

    @Override
    public boolean showNative(ViewGroup viewGroup, AdUnit adUnit, AdCallback allCallback, String showName) {
        // Uses the view from the last splash fetch and ignores adUnit and showName. Returns false
        // until a splash fetch has succeeded.
        if (customNativeAd != null && nativeView != null) {
            viewGroup.addView(nativeView);
            customNativeAd.show(allCallback);
            return true;
        }
        return false;
    }

    @Override
    public boolean showRewarded(AppCompatActivity activity, AdUnit adUnit, AdCallback allCallback, String showName) {
        // The launcher is not cleared after showing, so isRewardedCached stays true and the same
        // launcher is shown next time.
        if (customRewardedAd != null) {
            customRewardedAd.show(allCallback);
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitial(AppCompatActivity activity, AdUnit adUnit, AdCallback adCallback, String showName) {
        // Returns true once a launcher exists, without checking the limit or the proxy. The
        // launcher is kept for later shows.
        if (customInterstitialAd != null) {
            customInterstitialAd.show(adCallback);
            return true;
        }
        return false;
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

    }
}
