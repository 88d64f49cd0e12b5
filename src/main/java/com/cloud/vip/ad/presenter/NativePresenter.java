/*
 * Shows native ads inside a container and publishes load results as LiveData. initState must run
 * before loading, because it creates both the LiveData and the LoadCallback that every request
 * uses in place of any callback the caller passes. showInContainer stores the container and clears
 * it. The first enabled unit whose loader renders a native ad there claims it and is recorded in
 * the container's tag. showInView later reads that tag to destroy the unit's loader and request a
 * new ad.
 */
package com.cloud.vip.ad.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.admob.LoadCallback;

import base.util.log.Logger;

public class NativePresenter extends AdPresenter {

    /**
     * Null until initState runs, so getLoadedState returns null before then.
     */
    private MutableLiveData<Boolean> loadedState = null;
    /**
     * Set by initState; writes each load result into loadedState, and MutableLiveData.setValue
     * must be called on the main thread.
     */
    private LoadCallback loadListener = null;
    private ViewGroup container = null;

    public NativePresenter(@NonNull AppCompatActivity act) {
        super(act);
    }

    private void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    protected boolean loadUnit(AppCompatActivity activity, AdUnitWrap wrap, AdCallback listener, String tagKey) {
        // The activity and tagKey arguments are ignored; the ad renders into the stored container
        // under the fixed tag "common_native".
        return wrap.getLoader().showNative(container, wrap.getAdUnit(), listener, "common_native");
    }

    @Override
    protected boolean isUnitReady(AdUnitWrap unitWrap) {
        // Readiness is the loader's splash cache and does not depend on the unit, which matches
        // requestUnit calling loadSplash.
        return unitWrap.getLoader().isSplashCached();
    }

    public LiveData<Boolean> getLoadedState() {
        return loadedState;
    }

    @Override
    protected void requestUnit(AdUnitWrap wrap, LoadCallback callback) {
        Logger.debug("load = " + wrap);
        // The callback argument is ignored; loadListener is always passed and is null if initState
        // has not run.
        wrap.getLoader().loadSplash(getActivity(), wrap.getAdUnit(), loadListener);
    }

    public void initState() {
        loadedState = new MutableLiveData<>();
        loadListener = (unit, result) -> loadedState.setValue(result);
    }

    @Override
    public void loadAllUnits(LoadCallback callback) {
        super.loadAllUnits(loadListener);
    }

    public boolean showInContainer(ViewGroup container, AdCallback callback) {
        // Empties the previously stored container before switching to the new one.
        clearContainer();
        if (container == null) {
            return false;
        }
        boolean show = false;
        do {
            if (!isSdkReady()) {
                show = false;
                break;
            }
            if (getAdConfig() == null) {
                show = false;
                break;
            }
            if (units.isEmpty()) {
                show = false;
                break;
            }
            show = true;
        } while (false);
        // The container is stored and emptied even when a check failed, so the code below can hide
        // it.
        this.container = container;
        this.container.removeAllViews();
        if (show) {
            show = false;
            for (AdUnitWrap wrap : units) {
                if (!wrap.getAdUnit().isEnable()) {
                    continue;
                }
                if (wrap.getLoader().showNative(this.container, wrap.getAdUnit(), callback, "common_native")) {
                    this.container.setVisibility(View.VISIBLE);
                    // The tag records which unit filled the container, so showInView can refresh
                    // that unit.
                    this.container.setTag(wrap);
                    show = true;
                    break;
                }
            }
        }
        if (!show) {
            this.container.setVisibility(View.GONE);
        }
        return show;
    }

    /**
     * Clears the container, destroys the unit tagged on the view and requests it again.
     */
    @Override
    public void showInView(ViewGroup view) {
        // The base teardown runs first, even for a null view.
        super.showInView(view);
        if (view == null) {
            return;
        }
        clearContainer();
        Object obj = view.getTag();
        if (obj instanceof AdUnitWrap) {
            AdUnitWrap wrap = (AdUnitWrap)obj;
            if (wrap.getLoader() != null) {
                wrap.getLoader().destroy();
                // After destroy, the same unit requests a new native ad, and its result reaches
                // loadedState through loadListener.
                requestUnit(wrap, null);
            }
        }
    }


}
