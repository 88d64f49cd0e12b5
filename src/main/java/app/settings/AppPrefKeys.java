/*
 * Defines the string keys under which app settings are stored in the preference store, adding to
 * the keys inherited from PrefKeys. AppSettings reads and writes each value through these names,
 * so changing a string here leaves any value already saved under the old name unread.
 */
package app.settings;

import app.referrer.config.PrefKeys;

/**
 * settings keys
 */
public class AppPrefKeys extends PrefKeys {
    /**
     * adid key
     */
    public static final String adidKey = "key_adid";

    /**
     * Paired with disconnectMillisKey; AppSettings stores both as longs that read 0 until written.
     */
    public static final String connectedMillisKey = "key_connected_millis";

    public static final String disconnectMillisKey = "key_disconnect_millis";

    /**
     * 记录是否发送安装统计数据
     */
    public static final String doneInstallStatisticsKey = "key_done_install_statistics";

    /**
     * 强制记录是否发送安装统计数据
     */
    public static final String doneInstallStatisticsEnforceKey = "key_done_install_statistics_enforce";

    /**
     * AppSettings reads the four referrer keys below with a default of "" for the URL and the
     * version and 0 for the click and install times.
     */
    public static final String referrerUrlKey = "key_referrer_url";

    public static final String referrerInstallVersionKey = "key_referrer_install_version";

    public static final String referrerClickTimeKey = "key_referrer_click_time";

    public static final String referrerInstallTimeKey = "key_referrer_install_time";
    public static final String tryVipShowedKey = "key_try_vip_showed";
    public static final String promoteVipEndTimeKey = "key_promote_vip_end_time";

    /**
     * setup promote 标记的前缀，后接主版本号
     */
    public static final String setupPromoteVersionKey = "key_setup_promote_version";

    /**
     * 最近一次选择过的apk名称
     */
    public static final String lastSelectedApkKey = "key_last_selected_apk";
    /**
     * 是否启动全局代理
     */
    public static final String globalBoosterKey = "key_global_booster";
    /**
     * Holds the added-apps list as one string, while addAppsHadSetupKey is a separate boolean that
     * defaults to false.
     */
    public static final String addAppsListKey = "key_add_apps_list_str";
    public static final String addAppsHadSetupKey = "key_add_apps_had_setup";

    /**
     * AppSettings exposes these rating counters only through get methods and increment-by-one
     * methods, starting from a default of 0.
     */
    public static final String ratingCountKey = "common_key_rating_count";
    public static final String ratingCountShowKey = "c_key_rating_count_show";
    public static final String ratingFeedbackCountKey = "common_key_rating_feedback_count";
    public static final String ratingCloseCountKey = "common_key_rating_close_count";

    /**
     * Read as an int, with a fallback of 500 when the key is missing or the stored value is not
     * positive.
     */
    public static final String coreHiRankDelayKey = "common_key_core_hi_cfg_rank_delay";
    /**
     * the hi config connection timeout.
     */
    public static final String coreHiConnTimeoutKey = "common_key_core_hi_cfg_conn_timeout";
    public static final String coreHiConnTimeoutAltKey = "common_key_core_hi_cfg_conn_timeout";
    /**
     * Indicating whether the app is first opened
     */
    public static final String appFirstOpenKey = "is_app_first_open";

    /**
     * Stored as an int page index that reads 0 until set.
     */
    public static final String lastServerSelectorPagerIndexKey = "common_key_last_server_selector_pager_index";
    /**
     * whether the user is not in EU
     */
    public static final String vpnGdprNotEuropeanKey = "key_vpn_gdpr_is_not_european";
    public static final String vpnGdprSettingsCanShowKey = "key_vpn_gdpr_settings_can_show";

    /**
     * proxy self, default: true;
     */
    public static final String proxySelfKey = "key_proxy_self";
    /**
     * whether to show promote, default: false;
     */
    public static final String showPromoteKey = "key_show_promote";

    /**
     * 应用当前所显示的语言
     */
    public static final String languageKey = "common_key_language";
}
