/*
 * Connects rewarded ads to the AdPresenter hooks: requestUnit loads a rewarded ad for a unit with
 * the presenter's activity, and isUnitReady checks the loader's rewarded cache. loadUnit shows the
 * ad and reports true to the listener only when showing succeeds.
 */
package com.cloud.vip.ad.presenter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.admob.LoadCallback;

import base.util.log.Logger;

public class RewardPresenter extends AdPresenter {

    public RewardPresenter(@NonNull AppCompatActivity act) {
        super(act);
    }

    @Override
    protected boolean loadUnit(AppCompatActivity activity, AdUnitWrap wrap, AdCallback listener, String tagKey) {
        // The activity argument is ignored; the presenter's own activity from getActivity is used
        // to show the ad.
        boolean loaded = wrap.getLoader().showRewarded(getActivity(), wrap.getAdUnit(), listener, tagKey);
        if (loaded) {
            notifyListener(listener, true);
        }
        return loaded;
    }

    @Override
    protected boolean isUnitReady(AdUnitWrap unitWrap) {
        return unitWrap.getLoader().isRewardedCached(unitWrap.getAdUnit());
    }

    @Override
    protected void requestUnit(AdUnitWrap wrap, LoadCallback callback) {
        wrap.getLoader().loadRewarded(getActivity(), wrap.getAdUnit(), callback);
        Logger.e("ccc load adID = " + getAdId() + ", level = " +  RewardPresenter.class.getName());
    }

}
