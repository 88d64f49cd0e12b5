/*
 * A process-wide singleton that gates all ad work on VipProvider and binds one presenter per ad
 * placement. Setup runs in two steps. init(Application), in the main process only, snapshots the
 * AdConfig and starts MobileAds, the app-open loader and a lifecycle observer.
 * init(AppCompatActivity) stores the activity, starts the optional SDKs and binds the presenters.
 * Most placements come as load/show pairs tagged with a placement string. The show methods report
 * failure to their callback when no presenter is bound. Results of rewarded and unblock-server
 * loads are published through LiveData, so observers can react without holding a callback.
 */
package app.ads.config;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.VadLifeCycleObserver;
import com.cloud.vip.ad.admob.LoadCallback;
import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.lifecycle.AppOpenAdManager;
import com.cloud.vip.ad.presenter.AdPresenter;
import com.cloud.vip.ad.presenter.AdPresenterBinder;
import com.cloud.vip.ad.presenter.InterstitialPresenter;
import com.cloud.vip.ad.presenter.NativePresenter;
import com.cloud.vip.ad.presenter.RewardPresenter;
import com.cloud.vip.ad.presenter.SplashPresenter;
import com.google.android.gms.ads.MobileAds;

import base.util.log.Logger;
import lib.app.util.report.ErrorReporter;

import app.vip.api.VipProvider;

public class AdManager {

    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    private static volatile AdManager instance;

    private Application application;
    /**
     * Set by init(AppCompatActivity). Presenters bound in loadPresenters wrap this activity until
     * init runs again.
     */
    private AppCompatActivity activity;
    /**
     * Only stored and returned. isAdEnabled does not consult it.
     */
    private boolean premium;
    /**
     * Each placement presenter stays null until loadPresenters runs. Some are bound later instead,
     * by the lazy binds in showInterstitialAd, preloadUnblockServerAd, refreshTapAd or
     * showSplashAd.
     */
    private AdPresenter connectedPresenter;
    private AdPresenter unblockServerPresenter;
    private AdPresenter disconnectedPresenter;
    private AdPresenter testConnectionPresenter;
    private AdPresenter fakeAppOpenPresenter;
    private AdPresenter addTimePresenter;
    private AdPresenter tapRefreshPresenter;
    private NativePresenter nativeSplashPresenter;
    private AdPresenter bannerPresenter;
    private AdPresenter nativePresenter;
    private AdPresenter rewardedPresenter;
    /**
     * Read once in loadConfig. When it is null, loadPresenters takes its groups from VipProvider
     * and getLimitTimes returns DEFAULT_LIMIT.
     */
    private AdConfig config;
    private VadLifeCycleObserver lifecycleObserver;
    /**
     * Starts at false and holds the last result seen by preloadUnblockServerAd. Because setValue
     * is used, that load callback must arrive on the main thread.
     */
    private MutableLiveData<Boolean> unblockServerState = new MutableLiveData<>(Boolean.FALSE);
    private MutableLiveData<Boolean> rewardedState = new MutableLiveData<>(Boolean.FALSE);
    private AppOpenAdManager appOpenAdManager;

    private AdManager() {
    }

    /**
     * With ads disabled at config load, appOpenAdManager stays null. isAppOpenAdAvailable then
     * returns false and loadAppOpenAd does nothing. Each call creates a new loader and observer.
     */
    private void initAds() {
        if (isAdEnabled()) {
            MobileAds.initialize(getApplication());
            appOpenAdManager = new AppOpenAdManager(getApplication());
            lifecycleObserver = new VadLifeCycleObserver(getApplication());
            // Registering on ProcessLifecycleOwner means the observer follows the whole app's
            // foreground and background moves, not one activity's.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        }
    }

    private void initAppLovin() {
        if (!VipProvider.getInstance().isAppLovinEnabled())
            return;
        // Uses the activity field, which init(AppCompatActivity) assigns before it calls this
        // method. The provider is set on the instance before initializeSdk runs.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // The listener only logs. Nothing in this class waits for AppLovin to finish
                // starting.
                Logger.log("setupAppLovin onSdkInitialized config = " + configuration);
            }
        });
    }

    private void initAdSdk() {
        if (!VipProvider.getInstance().isAdSdkEnabled())
            return;
        // Passes the Application stored by init(Application), so that init must have run first.
        AdSdkInitializer.init(application);
    }

    private void preloadBanner() {
        // The flag is checked, but nothing is set up either way.
        if (!VipProvider.getInstance().isBannerEnabled())
            return;
    }

    /**
     * Every placement gets its own presenter object, even when several share one AdGroupConfig, so
     * loading or showing at one placement does not use another placement's presenter. Any
     * presenter already bound is replaced.
     */
    private void loadPresenters(AppCompatActivity activity) {
        // A non-null AdConfig supplies every group. Otherwise each group comes from VipProvider.
        // Both branches bind the same presenter types in the same order.
        if (config != null) {
            connectedPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), config.getInterstitialConfig(), true);
            disconnectedPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), config.getInterstitialConfig(), true);
            // The cast is needed because bind returns AdPresenter, while getSplashPresenter hands
            // out the NativePresenter type.
            nativeSplashPresenter = (NativePresenter) AdPresenterBinder.bind(new NativePresenter(activity), config.getNativeConfig(), false);
            unblockServerPresenter = AdPresenterBinder.bind(new RewardPresenter(activity), config.getRewardedConfig(), true);
            bannerPresenter = AdPresenterBinder.bind(new NativePresenter(activity), config.getNativeConfig(), false);
            nativePresenter = AdPresenterBinder.bind(new NativePresenter(activity), config.getNativeConfig(), false);
            testConnectionPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), config.getInterstitialConfig(), true);
            fakeAppOpenPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), config.getInterstitialConfig(), true);
            addTimePresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), config.getInterstitialConfig(), true);
            rewardedPresenter = AdPresenterBinder.bind(new SplashPresenter(activity), config.getRewardedInterstitialConfig(), true);
            tapRefreshPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), config.getInterstitialConfig(), true);
        } else {
            connectedPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
            disconnectedPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
            nativeSplashPresenter = (NativePresenter) AdPresenterBinder.bind(new NativePresenter(activity), VipProvider.getInstance().getNativeConfig(), false);
            unblockServerPresenter = AdPresenterBinder.bind(new RewardPresenter(activity), VipProvider.getInstance().getRewardedConfig(), true);
            bannerPresenter = AdPresenterBinder.bind(new NativePresenter(activity), VipProvider.getInstance().getNativeConfig(), false);
            nativePresenter = AdPresenterBinder.bind(new NativePresenter(activity), VipProvider.getInstance().getNativeConfig(), false);
            testConnectionPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
            fakeAppOpenPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
            addTimePresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
            rewardedPresenter = AdPresenterBinder.bind(new SplashPresenter(activity), VipProvider.getInstance().getRewardedInterstitialConfig(), true);
            tapRefreshPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
        }
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads from both constructing one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called only from init(Application). Later changes to VipProvider's AdConfig reach
     * loadPresenters and getLimitTimes only if this runs again.
     */
    private void loadConfig() {
        config = VipProvider.getInstance().getAdConfig();
        initAds();
    }

    /**
     * Reached through refreshInterstitial. The lazy bind uses VipProvider's interstitial group
     * even when config is set. loadAllUnits receives no callback, so the result is not reported.
     */
    private void showInterstitialAd() {
        if (isAdEnabled()) {
            if (getActivity() == null) {
                // With no activity, there is nothing to bind a presenter to, so the call reports
                // code 1001 and stops.
                ErrorReporter.report(1001);
                return;
            }
            if (connectedPresenter == null) {
                connectedPresenter = AdPresenterBinder.bind(new InterstitialPresenter(getActivity()), VipProvider.getInstance().getInterstitialConfig(), true);
            }
            connectedPresenter.loadAllUnits(null);
        }
    }

    /**
     * No lazy bind here, unlike preloadUnblockServerAd. rewardedPresenter must already be bound by
     * init(AppCompatActivity).
     */
    public void showRewardedInterstitial(LoadCallback callback) {
        // When ads are off, neither rewardedState nor the callback is touched.
        if (isAdEnabled()) {
            rewardedPresenter.loadAllUnits(new LoadCallback() {
                @Override
                public void onResult(AdUnit unit, boolean success) {
                    // rewardedState is updated before the callback runs, so LiveData observers and
                    // the caller see the same result.
                    rewardedState.setValue(success);
                    if (callback != null) {
                        callback.onResult(unit, success);
                    }
                }
            });
        }
    }

    public void showTestConnectionAd() {
        if (isAdEnabled()) {
            // Relies on init(AppCompatActivity) having bound testConnectionPresenter. Nothing is
            // bound lazily here.
            testConnectionPresenter.loadAllUnits(null);
        }
    }

    public void preloadUnblockServerAd(LoadCallback callback) {
        if (isAdEnabled()) {
            if (getActivity() == null) {
                ErrorReporter.report(1001);
                return;
            }
            // The lazy bind uses VipProvider's rewarded group, not config's, and reuses the stored
            // activity.
            if (unblockServerPresenter == null) {
                unblockServerPresenter = AdPresenterBinder.bind(new RewardPresenter(getActivity()), VipProvider.getInstance().getRewardedConfig(), true);
            }
            unblockServerPresenter.loadAllUnits(new LoadCallback() {
                @Override
                public void onResult(AdUnit unit, boolean success) {
                    // As in showRewardedInterstitial, LiveData is updated first and then the
                    // caller's callback, if any, runs.
                    unblockServerState.setValue(success);
                    if (callback != null) {
                        callback.onResult(unit, success);
                    }
                }
            });
        }
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * The activity reference is kept even when ads are disabled. A null VipProvider is reported
     * with code 1, and nothing more is set up.
     */
    public void init(@NonNull AppCompatActivity activity) {
        this.activity = activity;
        if (VipProvider.getInstance() == null) {
            ErrorReporter.report(1);
            return;
        }
        // Each step below checks its own VipProvider flag as well, so for example AppLovin can
        // stay off while presenters are still bound.
        if (isAdEnabled()) {
            initAdSdk();
            initAppLovin();
            preloadBanner();
            loadPresenters(activity);
        }
    }

    public boolean isAppOpenAdAvailable() {
        // Null-safe because appOpenAdManager exists only if initAds ran with ads enabled.
        return appOpenAdManager != null && appOpenAdManager.isAdAvailable();
    }

    public void loadAddTimeAd() {
        if (addTimePresenter != null) {
            // The load methods prefetch with a null callback and the placement tag, and do nothing
            // when no presenter is bound.
            addTimePresenter.loadAd(null, "add_time");
        }
    }

    /**
     * The show methods always complete: with no presenter they call onAdStateChanged(false) straight
     * away. The load methods skip silently instead.
     */
    public void showAddTimeAd(AdCallback callback, int delay) {
        if (addTimePresenter != null) {
            // The tag matches the one used in loadAddTimeAd, so the show call uses the same
            // presenter and tag as the earlier prefetch.
            addTimePresenter.loadAdDelayed(callback, delay, "add_time");
        } else {
            notifyFailed(callback, false);
        }
    }

    /**
     * Passes showing straight through to onAdStateChanged. Every caller in this class passes
     * false, so a missing presenter looks to the caller like an ad that is not showing.
     */
    protected final void notifyFailed(AdCallback callback, boolean showing) {
        if (callback != null) {
            callback.onAdStateChanged(showing);
        }
    }

    public void loadConnectedAd() {
        if (connectedPresenter != null) {
            connectedPresenter.loadAd(null, "connected");
        }
    }

    public void showConnectedAd(AdCallback callback, int delay) {
        if (connectedPresenter != null) {
            connectedPresenter.loadAdDelayed(callback, delay, "connected");
        } else {
            notifyFailed(callback, false);
        }
    }

    public void loadDisconnectedAd() {
        if (disconnectedPresenter != null) {
            disconnectedPresenter.loadAd(null, "disconnected");
        }
    }

    public void showDisconnectedAd(AdCallback callback, int delay) {
        if (disconnectedPresenter != null) {
            disconnectedPresenter.loadAdDelayed(callback, delay, "disconnected");
        } else {
            notifyFailed(callback, false);
        }
    }

    public void loadFakeAppOpenAd() {
        if (fakeAppOpenPresenter != null) {
            fakeAppOpenPresenter.loadAd(null, "fake_app_open");
        }
    }

    public void showFakeAppOpenAd(AdCallback callback, int delay) {
        if (fakeAppOpenPresenter != null) {
            fakeAppOpenPresenter.loadAdDelayed(callback, delay, "fake_app_open");
        } else {
            notifyFailed(callback, false);
        }
    }

    public void openSubscription() {
        if (isAdEnabled()) {
            // Opens subscriptions only while ads are enabled. Otherwise the call does nothing.
            VipProvider.getInstance().openSubscription();
        }
    }

    public void showRewardedAd(AdCallback callback, int delay) {
        if (rewardedPresenter != null) {
            // The tag is rewarded_i. No matching load method exists in this class, so the show
            // call is the first to use it on this presenter.
            rewardedPresenter.loadAdDelayed(callback, delay, "rewarded_i");
        } else {
            notifyFailed(callback, false);
        }
    }

    /**
     * Binds with the activity passed in, not the stored one. Once bound, later calls reuse this
     * presenter whatever activity they pass. The call runs whatever isAdEnabled returns.
     */
    public void refreshTapAd(AppCompatActivity activity) {
        if (tapRefreshPresenter == null) {
            tapRefreshPresenter = AdPresenterBinder.bind(new InterstitialPresenter(activity), VipProvider.getInstance().getInterstitialConfig(), true);
        }
        tapRefreshPresenter.loadAd(null, "tap_refresh");
    }

    public void loadTestConnectionAd() {
        if (testConnectionPresenter != null) {
            testConnectionPresenter.loadAd(null, "test_connection");
        }
    }

    public void showTestConnectionResult(AdCallback callback, int delay) {
        if (testConnectionPresenter != null) {
            testConnectionPresenter.loadAdDelayed(callback, delay, "test_connection");
        } else {
            notifyFailed(callback, false);
        }
    }

    /**
     * Unlike the other load methods, this one forwards its callback to the presenter and reports
     * failure when no presenter is bound.
     */
    public void loadUnblockServerAd(AdCallback callback) {
        if (unblockServerPresenter != null) {
            unblockServerPresenter.loadAd(callback, "unblock_server");
        } else {
            notifyFailed(callback, false);
        }
    }

    public void showUnblockServerAd(AdCallback callback, int delay) {
        if (unblockServerPresenter != null) {
            unblockServerPresenter.loadAdDelayed(callback, delay, "unblock_server");
        } else {
            notifyFailed(callback, false);
        }
    }

    /**
     * Reads a fresh AdConfig from VipProvider on each call rather than the cached config. It falls
     * back to VipProvider's own open-app group when AdConfig is null or has no open_app_ad_cfg.
     */
    public AdGroupConfig getOpenAppConfig() {
        final AdConfig config = VipProvider.getInstance().getAdConfig();
        if (config != null) {
            final AdGroupConfig adConfig = config.getOpenAppConfig();
            if (adConfig != null)
                return adConfig;
        }
        return VipProvider.getInstance().getOpenAppConfig();
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * For example, with config null the result is 20. With a loaded config, the result is its
     * limit_times, or 20 when that key was absent.
     */
    public int getLimitTimes() {
        if (config != null)
            return config.getLimitTimes();
        return AdConstants.DEFAULT_LIMIT;
    }

    public NativePresenter getSplashPresenter() {
        return nativeSplashPresenter;
    }

    public AdPresenter getNativePresenter() {
        return nativePresenter;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public AdPresenter getUnblockServerPresenter() {
        return unblockServerPresenter;
    }

    public LiveData<Boolean> getRewardedState() {
        return rewardedState;
    }

    public LiveData<Boolean> getUnblockServerState() {
        return unblockServerState;
    }

    public void init(@NonNull Application application) {
        this.application = application;
        // Application.getProcessName exists only from API 28 (P), so older devices skip the check
        // and load the config in every process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only set up ads in the main process.
            final String processName = getApplication().getPackageName();
            // The main process is the one named after the package. Other processes, such as
            // separate service processes, skip the ad setup.
            if (processName.equals(Application.getProcessName())) {
                loadConfig();
            }
        } else {
            loadConfig();
        }
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Read live on every call, so a change in VipProvider switches the gates at once, without
     * running init again.
     */
    public boolean isAdEnabled() {
        return VipProvider.getInstance().isAdEnabled();
    }

    public boolean isUnblockServerReady() {
        // Both ready checks return false instead of failing when the presenter was never bound.
        return unblockServerPresenter != null && unblockServerPresenter.hasReadyAd();
    }

    public boolean isRewardedReady() {
        return rewardedPresenter != null && rewardedPresenter.hasReadyAd();
    }

    public void showAddTimeNow() {
        if (isAdEnabled()) {
            // Loads every unit of the add-time group straight away, with no callback and no delay,
            // unlike showAddTimeAd. It relies on init(AppCompatActivity) having bound
            // addTimePresenter.
            addTimePresenter.loadAllUnits(null);
        }
    }

    public void loadAppOpenAd() {
        if (appOpenAdManager != null) {
            // Passes a null callback, so the load result is only visible later through
            // isAppOpenAdAvailable.
            appOpenAdManager.loadAppOpenAd(application.getApplicationContext(), null);
        }
    }

    public void showDisconnectedNow() {
        if (isAdEnabled()) {
            // Like showAddTimeNow, this needs the presenter bound by init(AppCompatActivity).
            disconnectedPresenter.loadAllUnits(null);
        }
    }

    public void showFakeAppOpenNow() {
        if (isAdEnabled()) {
            fakeAppOpenPresenter.loadAllUnits(null);
        }
    }

    /**
     * A public entry point for the private interstitial load, which binds the connected presenter
     * lazily if needed.
     */
    public void refreshInterstitial() {
        showInterstitialAd();
    }

    public void showSplashAd(LoadCallback callback) {
        if (isAdEnabled()) {
            final AppCompatActivity activity = getActivity();
            // With no activity, the method returns without calling the callback, so the caller
            // must not wait on it. The same holds when ads are off.
            if (activity == null)
                return;
            if (nativeSplashPresenter == null) {
                nativeSplashPresenter = (NativePresenter) AdPresenterBinder.bind(new NativePresenter(activity), VipProvider.getInstance().getNativeConfig(), false);
            }
            nativeSplashPresenter.loadAllUnits(callback);
        }
    }
}
