/*
 * Connects rewarded interstitial ads to the AdPresenter hooks. requestUnit loads one for a unit
 * using the presenter's activity, and isUnitReady checks that same cache. loadUnit shows the ad
 * and notifies the listener with true only when showing succeeds.
 */
package com.cloud.vip.ad.presenter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.admob.LoadCallback;

import base.util.log.Logger;

public class SplashPresenter extends AdPresenter {

    public SplashPresenter(@NonNull AppCompatActivity act) {
        super(act);
    }

    @Override
    protected boolean loadUnit(AppCompatActivity activity, AdUnitWrap wrap, AdCallback listener, String tagKey) {
        // The activity argument is ignored in favour of getActivity, the presenter's own activity.
        boolean loaded = wrap.getLoader().showRewardedInterstitial(getActivity(), wrap.getAdUnit(), listener, tagKey);
        if (loaded) {
            notifyListener(listener, true);
        }
        return loaded;
    }

    @Override
    protected boolean isUnitReady(AdUnitWrap unitWrap) {
        // Readiness follows the loader's rewarded interstitial cache for this unit, matching the
        // loadRewardedInterstitial request below.
        return unitWrap.getLoader().isRewardedInterstitialCached(unitWrap.getAdUnit());
    }

    @Override
    protected void requestUnit(AdUnitWrap wrap, LoadCallback callback) {
        wrap.getLoader().loadRewardedInterstitial(getActivity(), wrap.getAdUnit(), callback);
        Logger.e("ccc load adID = " + getAdId() + ", level = " + SplashPresenter.class.getName());
    }

}
