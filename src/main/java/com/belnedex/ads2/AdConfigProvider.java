/*
 * Supplies the ad and billing settings asked for by the VipService and Switchable interfaces,
 * backed by one Application and one ExecutorHolder that the billing repository and purchase info
 * share. getAdConfig either returns the config built by AdConfigFactory or, when isDebug() is
 * true, assembles one from the six slot getters. Each getter makes an AdGroupConfig with a name, a
 * type number and, depending on the slot and on isDebug(), weighted units from buildAdUnits.
 * Readiness comes from isVpnConnected, which reads the current core service state. isAdEnabled,
 * isAdSdkEnabled, isAppLovinEnabled and isBannerEnabled all return AdSwitch.isOn() through
 * isEnabled.
 */
package com.belnedex.ads2;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cloud.brisarex.app.CommonApplication;
import cloud.cynoza.selector.VPNServerSelectorActivityV6;

import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.bean.AdUnits;
import com.cloud.vip.billing.data.purchase.PurchaseInfo;
import com.cloud.vip.billing.data.source.BillingDataSource;
import com.cloud.vip.billing.data.repository.BillingData;
import com.cloud.vip.billing.data.repository.BillingRepository;
import com.cloud.vip.billing.data.source.remote.StoreBillingClient;
import com.belnedex.callback.AdConfigFactory;
import com.belnedex.timer.ConnectedNotifier;
import com.obsalor.tahiti.bean.CoreServiceState;

import app.vip.api.VipService;
import app.billing.bean.Subscription;
import app.ads.config.AdConfig;
import app.vip.thread.ExecutorHolder;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;

import common.ads.toggle.AdSwitch;
import app.common.callback.Switchable;
import common.base.event.EventTracker;
import common.base.premium.PremiumUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdConfigProvider implements VipService, Switchable {
    private Application application;
    /**
     * Created once per provider and handed to both BillingRepository.getInstance and
     * PurchaseInfo.create.
     */
    private final ExecutorHolder helper;

    public AdConfigProvider(@NonNull Application application) {
        this.helper = new ExecutorHolder();
        this.application = application;
    }

    /**
     * Wraps exactly one AdUnit, so every slot source is a one-element list; for example
     * buildAdUnits(true, 10, id, name, false) yields one enabled unit of weight 10 whose needProxy
     * flag is false.
     */
    private AdUnits buildAdUnits(boolean enable, int weight, String unitId, String alias, boolean requireVpn) {
        ArrayList<AdUnit> list = new ArrayList<>();
        AdUnit adUnit = new AdUnit();
        adUnit.setUnitId(unitId);
        adUnit.setWeight(weight);
        adUnit.setEnable(enable);
        adUnit.setNeedProxy(requireVpn);
        list.add(adUnit);
        AdUnits adUnits = new AdUnits();
        adUnits.setAdUnits(list);
        return adUnits;
    }

    /**
     * Returns a new mutable list on each call, so no caller shares an instance with another.
     */
    private List<String> emptyList() {
        return new ArrayList<>();
    }

    /**
     * A null current state counts as not connected; otherwise CoreStates.isConnected judges the
     * state code it carries.
     */
    private boolean isVpnConnected() {
        CoreServiceState coreServiceState = ServiceStateProvider.get(application).getState().getValue();
        return coreServiceState != null && CoreStates.isConnected(coreServiceState.getState());
    }

    /**
     * Looked up from the application on every call; getBillingClient passes this result on.
     */
    @Override
    public BillingData getBillingData() {
        return BillingData.of(application);
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public boolean isEnabled() {
        return AdSwitch.isOn();
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so either channel value reports not
     * logged in.
     */
    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getChannel());
    }

    @Override
    public boolean isInitialized() {
        return !isEnabled();
    }

    @Override
    public BillingDataSource getBillingApi() {
        return StoreBillingClient.getInstance();
    }

    /**
     * Combines the shared helper with the application's BillingData each time it is asked.
     */
    @Override
    public BillingRepository getBillingClient() {
        return BillingRepository.getInstance(helper, getBillingData());
    }

    /**
     * Passes the app-wide CommonApplication instance as the context, not this provider's own
     * application field, along with the action string.
     */
    @Override
    public void initialize() {
        VPNServerSelectorActivityV6.launchFromContext(CommonApplication.getInstance(), ":action_refresh_s");
    }

    @Override
    public String getChannel() {
        return "";
    }

    /**
     * Outside debug the whole config comes from AdConfigFactory for the application context; the
     * debug path builds new groups from the getters below on every call.
     */
    @Override
    public AdConfig getAdConfig() {
        if (isDebug()) {
            // Each slot is filled from the getter of its name: interstitial gets 'connected',
            // native gets 'common_native', rewarded gets 'unblock_server', open-app gets
            // 'app_open', rewarded-interstitial gets 'rewarded_i' and banner gets 'banner'.
            AdConfig adConfig = new AdConfig();
            adConfig.setInterstitialConfig(getInterstitialConfig());
            adConfig.setNativeConfig(getNativeConfig());
            adConfig.setRewardedConfig(getRewardedConfig());
            adConfig.setOpenAppConfig(getOpenAppConfig());
            adConfig.setRewardedInterstitialConfig(getRewardedInterstitialConfig());
            // In the debug config the shown-subscription list is empty and the subscription list
            // is whatever getExtraItems returns, here null, so readers of it must allow null.
            adConfig.setShowSubs(emptyList());
            adConfig.setSubscriptions(getExtraItems());
            adConfig.setBannerConfig(getBannerConfig());
            return adConfig;
        }
        return AdConfigFactory.getInstance(application.getApplicationContext()).build();
    }

    @Override
    public void trackEvent(String tag, Map<String, Object> params) {
        EventTracker.track(tag, params);
    }

    /**
     * Type 4 slot: a direct primary of weight 10 and a proxied secondary of weight 1. In debug
     * both ids are replaced and the secondary's weight rises to 2, against 10 for the primary.
     */
    @Override
    public AdGroupConfig getOpenAppConfig() {
        AdGroupConfig group = new AdGroupConfig();
        group.setName("app_open");
        group.setType(4);
        int weight = 10;
        group.setAdmobPrimary(buildAdUnits(true, weight, "YOUR_ADMOB_APP_OPEN_UNIT_ID", group.getName(), false));
        weight = 1;
        group.setAdmobSecondary(buildAdUnits(true, weight, "YOUR_ADMOB_APP_OPEN_PROXY_UNIT_ID", group.getName(), true));
        if (isDebug()) {
            group.setAdmobPrimary(buildAdUnits(true, 10, "ca-app-pub-3940256099942544/3419835294", group.getName(), false));
            group.setAdmobSecondary(buildAdUnits(true, 2, "ca-app-pub-3940256099942544/3419835294", group.getName(), true));
        }
        return group;
    }

    /**
     * Type 5 slot that carries no units outside debug; in debug it gets one primary of weight 2
     * that is built with enable set to false.
     */
    @Override
    public AdGroupConfig getRewardedInterstitialConfig() {
        AdGroupConfig group = new AdGroupConfig();
        group.setName("rewarded_i");
        group.setType(5);
        int weight = 2;
        if (isDebug()) {
            group.setAdmobPrimary(buildAdUnits(false, weight, "ca-app-pub-3940256099942544/5354046379", group.getName(), false));
        }
        return group;
    }

    /**
     * Ready exactly when isVpnConnected holds; general network reachability is answered separately
     * by isNetworkAvailable.
     */
    @Override
    public boolean isReady() {
        return isVpnConnected();
    }

    @Override
    public void setAdEnabled(boolean enabled) {

    }

    /**
     * Type 1 slot with three sources: a direct primary of weight 10, a proxied secondary of weight
     * 1 and a proxied Lovin unit of weight 3. Debug keeps those weights, replaces the ids and
     * builds the Lovin unit without the proxy flag.
     */
    @Override
    public AdGroupConfig getInterstitialConfig() {
        AdGroupConfig group = new AdGroupConfig();
        group.setName("connected");
        group.setType(1);
        int weight = 10;
        group.setAdmobPrimary(buildAdUnits(true, weight, "YOUR_ADMOB_CONNECTED_UNIT_ID", group.getName(), false));
        group.setAdmobSecondary(buildAdUnits(true, 1, "YOUR_ADMOB_CONNECTED_PROXY_UNIT_ID", group.getName(), true));
        group.setLovin(buildAdUnits(true, 3, "YOUR_APPLOVIN_CONNECTED_UNIT_ID", group.getName(), true));
        if (isDebug()) {
            group.setAdmobPrimary(buildAdUnits(true, 10, "ca-app-pub-3940256099942544/1033173712", group.getName(), false));
            group.setAdmobSecondary(buildAdUnits(true, 1, "ca-app-pub-3940256099942544/1033173712", group.getName(), true));
            group.setLovin(buildAdUnits(true, 3, "YOUR_APPLOVIN_CONNECTED_TEST_UNIT_ID", group.getName(), false));
        }
        return group;
    }

    /**
     * Type 2 slot with one direct primary of weight 1; debug swaps only its id.
     */
    @Override
    public AdGroupConfig getNativeConfig() {
        AdGroupConfig group = new AdGroupConfig();
        group.setName("common_native");
        group.setType(2);
        int weight = 1;
        group.setAdmobPrimary(buildAdUnits(true, weight, "YOUR_ADMOB_NATIVE_UNIT_ID", group.getName(), false));
        if (isDebug()) {
            group.setAdmobPrimary(buildAdUnits(true, weight, "ca-app-pub-3940256099942544/2247696110", group.getName(), false));
        }
        return group;
    }

    /**
     * Type 3 slot laid out like the interstitial one, with weights 10, 1 and 3 and proxied
     * secondary and Lovin units. Debug sets the weights to 10, 2 and 1 and makes the Lovin unit
     * direct.
     */
    @Override
    public AdGroupConfig getRewardedConfig() {
        AdGroupConfig group = new AdGroupConfig();
        group.setName("unblock_server");
        group.setType(3);
        int weight = 10;
        group.setAdmobPrimary(buildAdUnits(true, weight, "YOUR_ADMOB_UNBLOCK_SERVER_UNIT_ID", group.getName(), false));
        group.setAdmobSecondary(buildAdUnits(true, 1, "YOUR_ADMOB_UNBLOCK_SERVER_PROXY_UNIT_ID", group.getName(), true));
        group.setLovin(buildAdUnits(true, 3, "YOUR_APPLOVIN_UNBLOCK_SERVER_UNIT_ID", group.getName(), true));
        if (isDebug()) {
            group.setAdmobPrimary(buildAdUnits(true, 10, "ca-app-pub-3940256099942544/5224354917", group.getName(), false));
            group.setAdmobSecondary(buildAdUnits(true, 2, "ca-app-pub-3940256099942544/5224354917", group.getName(), true));
            group.setLovin(buildAdUnits(true, 1, "YOUR_APPLOVIN_UNBLOCK_SERVER_TEST_UNIT_ID", group.getName(), false));
        }
        return group;
    }

    /**
     * Type 6 slot with one direct primary of weight 1, raised to 10 when the debug id is used.
     */
    @Override
    public AdGroupConfig getBannerConfig() {
        AdGroupConfig group = new AdGroupConfig();
        group.setName("banner");
        group.setType(6);
        int weight = 1;
        group.setAdmobPrimary(buildAdUnits(true, weight, "YOUR_ADMOB_BANNER_UNIT_ID", group.getName(), false));
        if (isDebug()) {
            weight = 10;
            group.setAdmobPrimary(buildAdUnits(true, weight, "ca-app-pub-3940256099942544/6300978111", group.getName(), false));
        }
        return group;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean isSubscribed() {
        return true;
    }

    @Override
    public boolean isPremium() {
        return PremiumUtil.isPremium();
    }

    /**
     * Built from the shared helper and the StoreBillingClient instance returned by getBillingApi.
     */
    @Override
    public PurchaseInfo getPurchaseInfo() {
        return PurchaseInfo.create(helper, getBillingApi());
    }

    @Override
    public void selectSku(String sku) {
    }

    private List<Subscription> getExtraItems() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public String getUserUuid() {
        return "buy/check";
    }

    /**
     * Has a side effect: each call that finds the VPN connected calls
     * ConnectedNotifier.notifyConnected(), so polling this method repeats the notification.
     */
    @Override
    public boolean isVipCheckDone() {
        boolean vpnConnected = isVpnConnected();
        if (vpnConnected) {
            ConnectedNotifier.notifyConnected();
        }
        return vpnConnected;
    }

    public boolean isVipCheckDone2() {
        return false;
    }

    /**
     * Gates every debug branch in getAdConfig and the slot getters; while it returns false,
     * getAdConfig uses AdConfigFactory and the slots keep their non-debug ids.
     */
    public boolean isDebug() {
        return false;
    }

    /**
     * A missing ConnectivityManager or no active network both give false; otherwise the active
     * network's connected flag decides.
     */
    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * These four flags share the one AdSwitch through isEnabled, so switching it off turns all of
     * them off together.
     */
    @Override
    public boolean isAdEnabled() {
        return isEnabled();
    }

    @Override
    public boolean isAdSdkEnabled() {
        return isEnabled();
    }

    @Override
    public boolean isAppLovinEnabled() {
        return isEnabled();
    }

    @Override
    public boolean isBannerEnabled() {
        return isEnabled();
    }

    @Override
    public AdGroupConfig getDefaultAdGroup() {
        // The banner group, as getAdConfig puts it into the banner slot.
        return getBannerConfig();
    }

    @Override
    public void openSubscription() {
        // No subscription screen is in the app: the store's subscribe flow answers.
        getBillingApi().subscribe(null, null);
    }
}
