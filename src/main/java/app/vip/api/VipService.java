package app.vip.api;

import android.app.Application;

import app.ads.config.AdConfig;

import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.billing.data.repository.BillingData;
import com.cloud.vip.billing.data.repository.BillingRepository;
import com.cloud.vip.billing.data.source.BillingDataSource;
import com.cloud.vip.billing.data.purchase.PurchaseInfo;

import java.util.Map;

/**
 * Vip interface.
 */
public interface VipService {

    /**
     * get android application class.
     * @return application
     */
    Application getApplication();

    boolean isTestMode();

    AdConfig getAdConfig();

    BillingDataSource getBillingApi();

    BillingRepository getBillingClient();

    void setAdEnabled(boolean enabled);

    /**
     * props may be null. VipTracker passes null for events with no properties, and mixes value
     * types such as Integer codes and String ids.
     */
    void trackEvent(String name, Map<String, Object> props);

    AdGroupConfig getOpenAppConfig();

    AdGroupConfig getNativeConfig();

    AdGroupConfig getInterstitialConfig();

    AdGroupConfig getBannerConfig();

    AdGroupConfig getRewardedConfig();

    AdGroupConfig getRewardedInterstitialConfig();

    boolean isNetworkAvailable();

    boolean isInitialized();

    void initialize();

    boolean isReady();

    void reload();

    boolean isPremium();

    boolean isVipCheckDone();

    boolean isSubscribed();

    boolean isLoggedIn();

    void selectSku(String sku);

    BillingData getBillingData();

    String getChannel();

    PurchaseInfo getPurchaseInfo();

    String getUserUuid();

    /**
     * Whether ads show at all. AdManager, and through it every presenter and load chain, asks
     * this before loading or showing.
     */
    boolean isAdEnabled();

    boolean isAdSdkEnabled();

    boolean isAppLovinEnabled();

    boolean isBannerEnabled();

    /**
     * The banner group, which HomeActivity binds when the AdConfig has none.
     */
    AdGroupConfig getDefaultAdGroup();

    void openSubscription();
}
