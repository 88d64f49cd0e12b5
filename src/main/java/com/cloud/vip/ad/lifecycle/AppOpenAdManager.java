/*
 * Keeps one AdLoadChain, built from AdManager's app-open config, informed of the foreground
 * activity so it can load and show app-open ads. Because the constructor registers the instance
 * for lifecycle callbacks, each started or resumed activity becomes the current one, and a destroy
 * clears it only for that same activity. Load, availability and show calls are forwarded to the
 * chain.
 */
package com.cloud.vip.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cloud.vip.ad.admob.LoadCallback;
import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.presenter.AdLoadChain;

import app.ads.config.AdManager;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;

    /**
     * Read once in initPresenter; later changes to AdManager's app-open config do not reach this
     * instance.
     */
    private AdGroupConfig adConfig = null;

    private AdLoadChain presenter;

    private int state = 1;

    public AppOpenAdManager(Application application) {
        this.application = application;
        // The presenter is built first so every lifecycle callback below finds it non-null.
        initPresenter();
        application.registerActivityLifecycleCallbacks(this);
    }

    private void initPresenter() {
        adConfig = AdManager.getInstance().getOpenAppConfig();
        presenter = new AdLoadChain(application.getApplicationContext(), adConfig);
    }

    public void loadAppOpenAd(Context context, LoadCallback loadCallback) {
        presenter.loadAll(context, loadCallback);
    }

    public AdGroupConfig getAdConfig() {
        return adConfig;
    }

    public int getState() {
        return state;
    }

    /**
     * Whether an app-open ad is ready to show. Unlike showAd, it shows nothing.
     */
    public boolean isAdAvailable() {
        return presenter.canShowAd();
    }

    public boolean showAd() {
        // Passes no activity and the fixed scene app_open, and returns whatever the chain's show
        // returns.
        return presenter.show(null, "app_open");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the current activity's destroy clears the reference. The next start or resume sets
        // it again.
        if (presenter.getActivity() == activity) {
            presenter.setActivity(null);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Start and resume both set the activity, so returning to an activity that was already
        // started still makes it current.
        presenter.setActivity(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        presenter.setActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }
}
