/*
 * Builds a weight-ordered list of app-open ad units from a group config, then loads them, checks
 * them for a cached ad and shows them. The constructor merges the config's primary and secondary
 * units through AdPresenter helpers and sorts them, and loadAll, canShowAd and show all walk that
 * list in the same order. show first asks every unit whether an ad is already showing. It then
 * tries the enabled units one by one and asks each one that could not show to load again. The
 * activity stored by setActivity and the context from the constructor or the last loadAll call are
 * state shared with show.
 */
package com.cloud.vip.ad.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdEventReporter;
import com.cloud.vip.ad.admob.CustomAdProvider;
import com.cloud.vip.ad.admob.LoadCallback;
import com.cloud.vip.ad.bean.AdGroupConfig;

import app.ads.config.AdManager;

import base.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class AdLoadChain {
    private AppCompatActivity activity = null;
    private AdGroupConfig config = null;
    protected ArrayList<AdUnitWrap> wrappers = new ArrayList<>();
    private Context context;

    /**
     * When ads are disabled or cfg is null, wrappers stays an empty list, so later calls find no
     * units; the config is stored either way.
     */
    public AdLoadChain(@NonNull Context ctx, AdGroupConfig cfg) {
        this.context = ctx;
        config = cfg;
        if (isAdEnabled() && config != null) {
            ArrayList<AdUnitWrap> tmpUnits = new ArrayList<>();
            AdPresenter.addNormalUnits(tmpUnits, config.getAdmobPrimary());
            AdPresenter.addPreloadUnits(tmpUnits, config.getAdmobSecondary());
            // Sorts by ascending weight: units weighted 5, 1, 3 end up ordered 1, 3, 5, so the
            // lowest weight is loaded and tried first.
            Collections.sort(tmpUnits, (o1, o2) -> o1.getAdUnit().getWeight() - o2.getAdUnit().getWeight());
            wrappers = tmpUnits;
        }
    }

    /**
     * A unit counts as ready when its loader already holds a cached app-open ad for that unit.
     */
    private boolean canShow(AdUnitWrap unitWrap) {
        return unitWrap.getLoader().isAppOpenCached(unitWrap.getAdUnit());
    }

    private boolean isWrapperShowing(AppCompatActivity activity, AdUnitWrap unitWrap, AdCallback callback, String tagKey) {
        return unitWrap.getLoader().isAppOpenShowing(activity, unitWrap.getAdUnit(), callback, tagKey);
    }

    private void loadWrapper(Context ctx, AdUnitWrap unitWrap, LoadCallback callback) {
        unitWrap.getLoader().loadAppOpen(ctx, unitWrap.getAdUnit(), callback);
        Logger.e("ccc load AdName = " + getAdName() + ", level = " + AdLoadChain.class.getName());
    }

    private boolean tryShowWrapper(AppCompatActivity activity, AdUnitWrap unitWrap, AdCallback callback, String tagKey) {
        boolean hit = unitWrap.getLoader().showAppOpen(activity, unitWrap.getAdUnit(), callback, tagKey);
        if (hit) {
            notifyCallback(callback, true);
        }
        return hit;
    }

    private final void notifyCallback(AdCallback callback, boolean loaded) {
        if (callback != null) {
            callback.onAdStateChanged(loaded);
        }
    }

    public AdGroupConfig getConfig() {
        return config;
    }

    @Nullable
    public String getAdName() {
        return getConfig().getName();
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Detect if any advert is available
     *
     * @return true means some one is ready
     */
    public boolean canShowAd() {
        // isEnable is not consulted here, so a disabled unit with a cached ad still makes this
        // return true.
        boolean canShow = false;
        do {
            if (!isAdEnabled() || getConfig() == null) {
                canShow = false;
                break;
            }
            for (AdUnitWrap wrap : wrappers) {
                if (canShow(wrap)) {
                    canShow = true;
                    break;
                }
            }
        } while (false);
        return canShow;
    }

    public boolean isAdEnabled() {
        return AdManager.getInstance().isAdEnabled();
    }

    public void loadAll(Context context, LoadCallback callback) {
        if (isAdEnabled() && getConfig() != null) {
            // Replaces the context from the constructor; show uses this context when it asks
            // failed units to reload.
            this.context = context;
            for (AdUnitWrap wrap : wrappers) {
                // Units served by a CustomAdProvider load with a null callback, so the caller's
                // callback hears only from the other providers.
                LoadCallback cb = (wrap.getLoader() instanceof CustomAdProvider) ? null : callback;
                if (wrap.getAdUnit().isEnable()) {
                    loadWrapper(context, wrap, cb);
                }
            }
        }
    }

    /**
     * Any activity that is not an AppCompatActivity clears the stored one, so show then passes
     * null to the loaders.
     */
    public void setActivity(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) activity;
        } else {
            this.activity = null;
        }
    }

    public boolean show(AdCallback callback, String tagKey) {
        if (!isAdEnabled()) {
            notifyCallback(callback, false);
            return false;
        }
        // The show attempt is reported only after the enabled check; each early failure below then
        // reports its own reason code.
        AdEventReporter.reportAdShow(tagKey);
        if (getConfig() == null) {
            notifyCallback(callback, false);
            AdEventReporter.reportAdShowResult(tagKey, "0", "ad_cfg_disable");
            return false;
        }
        if (wrappers.isEmpty()) {
            notifyCallback(callback, false);
            AdEventReporter.reportAdShowResult(tagKey, "0", "ad_cfg_wrap_null");
            return false;
        }
        boolean isFill = false;
        // Every wrapper is asked, enabled or not. isFill is true when any wrapper's app-open ad is
        // showing.
        for (AdUnitWrap wrap : wrappers) {
            isFill |= isWrapperShowing(getActivity(), wrap, callback, tagKey);
        }
        // load other units
        for (AdUnitWrap wrap : wrappers) {
            if (!wrap.getAdUnit().isEnable()) {
                continue;
            }
            // Once isFill is true the app-open attempt is skipped. Otherwise each enabled unit
            // is tried in weight order until one shows.
            isFill = isFill ? isFill : tryShowWrapper(getActivity(), wrap, callback, tagKey);
            if(isFill) {
                return true;
            }
            // A unit that could not show is asked to load again with no callback, so it may be
            // ready on the next call; the loop then moves to the next enabled unit.
            loadWrapper(context, wrap, null);
        }
        notifyCallback(callback, false);
        return false;
    }
}
