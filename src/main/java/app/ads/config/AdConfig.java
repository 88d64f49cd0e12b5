/*
 * A Gson-mapped settings bean that holds one AdGroupConfig per ad format, a display limit and two
 * subscription lists. Each field is filled from the JSON key in its @SerializedName. Groups the
 * JSON leaves out stay null, and limitTimes keeps AdConstants.DEFAULT_LIMIT. AdManager reads this
 * bean once when it loads its config, and reads it again each time it resolves the open-app group.
 * Both getAdGroup and getBannerConfig return the same bannerConfig field.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

import com.cloud.vip.ad.bean.AdGroupConfig;

import core.sdk.net.model.BaseBean;

import app.billing.bean.Subscription;

import java.util.List;

public class AdConfig extends BaseBean {

    @SerializedName("interstitial_ad_cfg")
    private AdGroupConfig interstitialConfig = null;
    @SerializedName("rewarded_ad_cfg")
    private AdGroupConfig rewardedConfig = null;
    @SerializedName("native_ad_cfg")
    private AdGroupConfig nativeConfig = null;
    @SerializedName("open_app_ad_cfg")
    private AdGroupConfig openAppConfig = null;
    @SerializedName("banner_ad_cfg")
    private AdGroupConfig bannerConfig = null;
    @SerializedName("limit_times")
    private int limitTimes = AdConstants.DEFAULT_LIMIT;
    @SerializedName("rewarded_i_ad_cfg")
    private AdGroupConfig rewardedInterstitialConfig = null;

    public AdGroupConfig getBannerConfig() {
        return bannerConfig;
    }

    /**
     * The group HomeActivity binds its banner presenter to: the banner slot.
     */
    public AdGroupConfig getAdGroup() {
        return bannerConfig;
    }

    public AdGroupConfig getInterstitialConfig() {
        return interstitialConfig;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public AdGroupConfig getNativeConfig() {
        return nativeConfig;
    }

    public AdGroupConfig getOpenAppConfig() {
        return openAppConfig;
    }

    public AdGroupConfig getRewardedConfig() {
        return rewardedConfig;
    }

    public AdGroupConfig getRewardedInterstitialConfig() {
        return rewardedInterstitialConfig;
    }

    /**
     * Returns the public showSubs field, so callers can reach the same list either directly or
     * through this accessor.
     */
    public List<String> getShowSubs() {
        return showSubs;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setBannerConfig(AdGroupConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public void setInterstitialConfig(AdGroupConfig interstitialConfig) {
        this.interstitialConfig = interstitialConfig;
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setNativeConfig(AdGroupConfig nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    public void setOpenAppConfig(AdGroupConfig openAppConfig) {
        this.openAppConfig = openAppConfig;
    }

    public void setRewardedConfig(AdGroupConfig rewardedConfig) {
        this.rewardedConfig = rewardedConfig;
    }

    public void setRewardedInterstitialConfig(AdGroupConfig rewardedInterstitialConfig) {
        this.rewardedInterstitialConfig = rewardedInterstitialConfig;
    }

    public void setShowSubs(List<String> showSubs) {
        this.showSubs = showSubs;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * These two fields are public and sit after the accessors, but Gson fills them from show_subs
     * and subscriptions like the private ones. Both stay null when the keys are absent.
     */
    @SerializedName("show_subs")
    public List<String> showSubs = null;

    @SerializedName("subscriptions")
    public List<Subscription> subscriptions = null;
}
