/*
 * Connects interstitial ads to the AdPresenter hooks: requestUnit asks a unit's loader to load one
 * using the presenter's activity, and isUnitReady checks the loader's cache. loadUnit shows the
 * interstitial with the given activity.
 */
package com.cloud.vip.ad.presenter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.admob.LoadCallback;

import base.util.log.Logger;

public class InterstitialPresenter extends AdPresenter {

    public InterstitialPresenter(@NonNull AppCompatActivity act) {
        super(act);
    }

    @Override
    protected boolean loadUnit(AppCompatActivity activity, AdUnitWrap wrap, AdCallback listener, String tagKey) {
        // Here loading means showing a cached interstitial, and only a successful show notifies
        // the listener with true.
        boolean loaded = wrap.getLoader().showInterstitial(activity, wrap.getAdUnit(), listener, tagKey);
        if (loaded) {
            notifyListener(listener, true);
        }
        return loaded;
    }

    @Override
    protected boolean isUnitReady(AdUnitWrap unitWrap) {
        return unitWrap.getLoader().isCached(unitWrap.getAdUnit());
    }

    @Override
    protected void requestUnit(AdUnitWrap wrap, LoadCallback callback) {
        wrap.getLoader().loadInterstitial(getActivity(), wrap.getAdUnit(), callback);
        Logger.e("ccc load adID = " + getAdId() + ", level = " +  wrap.getLoader().getClass().getName());
    }

}
