package com.cloud.vip.ad;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cloud.vip.ad.lifecycle.AppOpenAdManager;

import app.ads.config.AdManager;

/**
 * Watches the whole process (ProcessLifecycleOwner). When the app comes to the foreground it
 * shows the app-open ad through AdManager's app-open loader; with none ready, the load chain loads
 * one for the next time.
 */
public class VadLifeCycleObserver implements LifecycleObserver {
    public VadLifeCycleObserver(Application application) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        AppOpenAdManager loader = AdManager.getInstance().getAppOpenAdManager();
        if (loader == null || !AdManager.getInstance().isAdEnabled()) {
            return;
        }
        // Shows a ready ad; the chain loads the units that had none.
        loader.showAd();
    }
}
