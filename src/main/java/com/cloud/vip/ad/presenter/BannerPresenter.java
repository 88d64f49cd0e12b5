/*
 * Shows banner ads from the inherited unit list inside a container the caller supplies, and tracks
 * the one banner view last shown. showInGroup walks the enabled units in order and asks each
 * loader to build a banner view. The first view returned is used, and each unit that returns none
 * gets a fresh banner request. Whenever nothing is shown, the container is hidden and the callback
 * receives false. showInView hides the container, removes the tracked view and pauses every unit's
 * loader.
 */
package com.cloud.vip.ad.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.admob.LoadCallback;

import base.util.log.Logger;

public class BannerPresenter extends AdPresenter {

    /**
     * Banner view last shown; a different view replacing it is hidden first, and showInView
     * removes it from the container.
     */
    private View bannerView = null;
    public BannerPresenter(@NonNull AppCompatActivity act) {
        super(act);
    }

    @Override
    protected boolean loadUnit(AppCompatActivity activity, AdUnitWrap wrap, AdCallback listener, String tagKey) {
        // Banners never show through this hook; showing happens only in showInGroup.
        return false;
    }

    @Override
    protected boolean isUnitReady(AdUnitWrap unitWrap) {
        return unitWrap.getLoader().isCached(unitWrap.getAdUnit());
    }

    private void releaseWrapper(AdUnitWrap wrap) {
        // Releasing only pauses the loader; the unit stays in the list and can be requested again.
        wrap.getLoader().pause();
        Logger.debug("banner wrap = " + wrap);
    }

    @Override
    protected void requestUnit(AdUnitWrap wrap, LoadCallback callback) {
        // The request uses the presenter's own activity, not the activity passed to showInGroup.
        wrap.getLoader().loadBanner(getActivity(), wrap.getAdUnit(), callback);
        Logger.e("ccc load adID = " + getAdId() + ", level = " + BannerPresenter.class.getName());
    }

    private View createBannerView(ViewGroup container, AppCompatActivity activity, AdUnitWrap wrap, AdCallback callback, String tagKey) {
        View ret = wrap.getLoader().createBannerView(container, activity, wrap.getAdUnit(), callback, tagKey);
        if (ret != null) {
            // The listener hears true as soon as any view is created, whether or not it is the
            // view already shown.
            notifyListener(callback, true);
        }
        return ret;
    }

    /**
     * show banner view in target container
     *
     * @param container target container
     */
    public boolean showInGroup(ViewGroup container, AppCompatActivity activity, AdCallback callback, String tagKey) {
        boolean show = false;
        do {
            // With no container there is nothing to hide, so only the callback is told false.
            if (container == null) {
                notifyListener(callback, false);
                show = false;
                break;
            }
            if (!isSdkReady()) {
                container.setVisibility(View.GONE);
                notifyListener(callback, false);
                show = false;
                break;
            }
            if (getAdConfig() == null) {
                container.setVisibility(View.GONE);
                notifyListener(callback, false);
                show = false;
                break;
            }
            if (units.isEmpty()) {
                container.setVisibility(View.GONE);
                notifyListener(callback, false);
                show = false;
                break;
            }
            for (AdUnitWrap wrap : units) {
                if (!wrap.getAdUnit().isEnable()) {
                    continue;
                }
                View tempView = createBannerView(container, activity, wrap, callback, tagKey);
                if (tempView == null) {
                    // A unit that returns no view is asked to load a banner with no callback, and
                    // the loop goes on to the next unit.
                    requestUnit(wrap, null);
                } else {
                    // If the loader returns the same view as before, nothing is hidden; a new view
                    // hides the previous one before taking its place.
                    if (bannerView != tempView) {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.GONE);
                        }
                        bannerView = tempView;
                    }
                    show = true;
                    container.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // No enabled unit produced a view, so the container is hidden and the callback hears
            // false.
            if (!show) {
                container.setVisibility(View.GONE);
                notifyListener(callback, false);
            }
        } while (false);
        return show;
    }

    /**
     * Hides the container, removes the banner view and releases all units.
     */
    @Override
    public void showInView(ViewGroup view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        if (bannerView != null) {
            view.removeView(bannerView);
        }
        if (units != null) {
            for (AdUnitWrap wrap : units) {
                releaseWrapper(wrap);
            }
        }
    }

}
