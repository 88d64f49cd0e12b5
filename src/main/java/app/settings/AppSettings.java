/*
 * Gives typed get and set methods over one process-wide preference store, most of them bound to a
 * key from AppPrefKeys. Every getter supplies its own default, so an absent key reads as that
 * default rather than failing, and the core hi getters also replace stored values that are not
 * positive. The class is a lazily built singleton whose prefs field is taken once from
 * SafePreferences at construction. Its values therefore live in the same SafePreferences instance
 * that ReferrerStore writes to, and LocaleHelper reads the language from here.
 */
package app.settings;

import cloud.brisarex.app.CommonApplication;

import common.ads.toggle.AdSwitch;

public class AppSettings {
    /**
     * Also the fallback that LocaleHelper uses when it is given a null or empty language.
     */
    public static final String defaultLanguage = "en";
    /**
     * volatile makes the fully built object visible to other threads once the double-checked
     * assignment below publishes it.
     */
    private static volatile AppSettings instance;
    /**
     * CommonApplication.getContext() must be non-null when the singleton is first built:
     * SafePreferences.getInstance returns null for a null context, and every accessor here
     * dereferences prefs without a check.
     */
    private SafePreferences prefs = SafePreferences.getInstance(CommonApplication.getContext());

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        // The first check skips the lock on every call after creation; the second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Whether ads show: the ad switch, which a purchase turns off.
     */
    public boolean isAdEnabled() {
        // Reads no preference; the answer comes entirely from AdSwitch at the moment of the call.
        return AdSwitch.isOn();
    }

    /**
     * 保存已添加的应用列表字符串
     *
     * @param allowedApps 应用列表字符串
     */
    public void setAddAppsListStr(final String allowedApps) {
        this.prefs.putString(AppPrefKeys.addAppsListKey, allowedApps);
    }

    /**
     * 获取已添加的应用列表字符串
     *
     * @return 应用列表字符串
     */
    public String getAddAppsListStr() {
        // Returns null, not an empty string, when nothing has been saved, so callers must handle
        // null before using the list string.
        return this.prefs.getString(AppPrefKeys.addAppsListKey, null);
    }

    /**
     * 保存引导过程是否已完成的状态
     *
     * @param isHadSetup true 完成
     */
    public void setAddAppsHadSetup(final boolean isHadSetup) {
        this.prefs.putBoolean(AppPrefKeys.addAppsHadSetupKey, isHadSetup);
    }

    /**
     * 引导过程是否已完成
     *
     * @return true 完成
     */
    public boolean isAddAppsHadSetup() {
        // Reads false until setAddAppsHadSetup(true) has been written.
        return this.prefs.getBoolean(AppPrefKeys.addAppsHadSetupKey, false);
    }

    /**
     * 获取最近一次选择的安装包
     *
     * @return LastSelectedApk
     */
    public String getLastSelectedApk() {
        return this.prefs.getString(AppPrefKeys.lastSelectedApkKey, null);
    }

    /**
     * 保存最近一次选择的安装包
     */
    public void setLastSelectedApk(final String apk) {
        this.prefs.putString(AppPrefKeys.lastSelectedApkKey, apk);
    }

    /**
     * Get referrer  install Time
     *
     * @return long
     */
    public long getReferrerInstallTime() {
        // 0 is the absent value for this and the other long timestamps here, so a stored 0 and a
        // key that was never written look the same to callers.
        return this.prefs.getLong(AppPrefKeys.referrerInstallTimeKey, 0);
    }

    /**
     * Set referrer install Time
     */
    public void setReferrerInstallTime(final long referrerInstallTime) {
        this.prefs.putLong(AppPrefKeys.referrerInstallTimeKey, referrerInstallTime);
    }

    /**
     * Get referrer click Time
     *
     * @return long
     */
    public long getReferrerClickTime() {
        return this.prefs.getLong(AppPrefKeys.referrerClickTimeKey, 0);
    }

    /**
     * Set referrer click Time
     */
    public void setReferrerClickTime(final long referrerClickTime) {
        this.prefs.putLong(AppPrefKeys.referrerClickTimeKey, referrerClickTime);
    }

    /**
     * Get referrer install version
     *
     * @return String
     */
    public String getReferrerInstallVersion() {
        // Unlike getLastSelectedApk, this getter and getReferrerUrl default to "" rather than
        // null.
        return this.prefs.getString(AppPrefKeys.referrerInstallVersionKey, "");
    }

    /**
     * Set referrer install version
     */
    public void setReferrerInstallVersion(final String version) {
        this.prefs.putString(AppPrefKeys.referrerInstallVersionKey, version);
    }

    /**
     * 获取referrer url
     *
     * @return String
     */
    public String getReferrerUrl() {
        return this.prefs.getString(AppPrefKeys.referrerUrlKey, "");
    }

    /**
     * 设置referrer url
     */
    public void setReferrerUrl(final String referrerUrl) {
        this.prefs.putString(AppPrefKeys.referrerUrlKey, referrerUrl);
    }

    /**
     * 获取vpn connect success time
     *
     * @return int vpn connect success time
     */
    public int getVpnConnectSuccessTime() {
        // The key is a literal rather than a constant in AppPrefKeys, and setVpnConnectSuccessTime
        // must keep using the same literal for the pair to match.
        return this.prefs.getInt("key_vpn_connect_success_time", 0);
    }

    /**
     * 设置vpn connect success time
     */
    public void setVpnConnectSuccessTime(final int vpnConnectionSuccessTime) {
        this.prefs.putInt("key_vpn_connect_success_time", vpnConnectionSuccessTime);
    }

    /**
     * 获取Connected millis
     *
     * @return long Connected millis
     */
    public long getConnectedMillis() {
        return this.prefs.getLong(AppPrefKeys.connectedMillisKey, 0);
    }

    /**
     * 保存Connected millis
     */
    public void setConnectedMillis(final long connectedMillis) {
        this.prefs.putLong(AppPrefKeys.connectedMillisKey, connectedMillis);
    }

    /**
     * 获取Disconnect millis
     *
     * @return long Disconnect millis
     */
    public long getDisconnectMillis() {
        return this.prefs.getLong(AppPrefKeys.disconnectMillisKey, 0);
    }

    /**
     * 保存Disconnect millis
     */
    public void setDisconnectMillis(final long disconnectMillis) {
        this.prefs.putLong(AppPrefKeys.disconnectMillisKey, disconnectMillis);
    }

    /**
     * 是否已经发送过安装统计
     *
     * @return boolean doneInstallStatistics 是否统计过
     */
    public boolean isDoneInstallStatistics() {
        // This flag and the enforce flag below use separate keys, so setting one leaves the other
        // unchanged.
        return this.prefs.getBoolean(AppPrefKeys.doneInstallStatisticsKey, false);
    }

    /**
     * 设置是否已经发送过安装统计
     *
     * @param doneInstallStatistics 是否统计过
     */
    public void setDoneInstallStatistics(final boolean doneInstallStatistics) {
        this.prefs.putBoolean(AppPrefKeys.doneInstallStatisticsKey, doneInstallStatistics);
    }

    /**
     * 设置是否已经执行过一次安装统计流程
     *
     * @param doneInstallStatistics 是否统计过
     */
    public void setDoneInstallStatisticsEnforce(final boolean doneInstallStatistics) {
        this.prefs.putBoolean(AppPrefKeys.doneInstallStatisticsEnforceKey, doneInstallStatistics);
    }

    /**
     * 是否已经执行过一次安装统计流程
     *
     * @return boolean doneInstallStatistics 是否统计过
     */
    public boolean isDoneInstallStatisticsEnforce() {
        return this.prefs.getBoolean(AppPrefKeys.doneInstallStatisticsEnforceKey, false);
    }

    /**
     * 根据版本号获取是否已标记setup promote
     *
     * @param major 主版本号
     */
    public boolean hasSetupPromoted(final int major) {
        // Builds a per-version key by appending the number to the prefix, e.g. major 3 reads
        // "key_setup_promote_version3", so each major version starts unmarked.
        return this.prefs.getBoolean(AppPrefKeys.setupPromoteVersionKey + major, false);
    }

    /**
     * 标记该版本号的setup promote
     *
     * @param major 主版本号
     */
    public void markSetupPromoteVersion(final int major) {
        // Only ever writes true; this class has no method that clears a version's mark.
        this.prefs.putBoolean(AppPrefKeys.setupPromoteVersionKey + major, true);
    }

    /**
     * 是否第一次打开app（读取后清除标记）
     *
     * @return boolean
     */
    public boolean consumeFirstOpen() {
        // An absent key reads as true, so the very first call on a fresh store returns true.
        boolean firstOpen = this.prefs.getBoolean(AppPrefKeys.appFirstOpenKey, true);
        // Trace: the first call reads true, writes false and returns true; every later call reads
        // false, skips the write and returns false. Callers get true at most once, so they should
        // keep the result if they need it again.
        if (firstOpen) {
            this.prefs.putBoolean(AppPrefKeys.appFirstOpenKey, false);
        }
        return firstOpen;
    }


    /**
     * @return true if is not EU user, false if is EU user
     */
    public boolean isVpnGdprNotEuropean() {
        // Defaults to false, so a user counts as EU until setVpnGdprNotEuropean(true) is stored.
        return this.prefs.getBoolean(AppPrefKeys.vpnGdprNotEuropeanKey, false);
    }

    /**
     * @param isVpnGdprNotEuropean if is EU user, set false, if is other territory user set true
     */
    public void setVpnGdprNotEuropean(final boolean isVpnGdprNotEuropean) {
        this.prefs.putBoolean(AppPrefKeys.vpnGdprNotEuropeanKey, isVpnGdprNotEuropean);
    }

    public boolean isVpnGdprSettingsCanShow() {
        // Also false until set.
        return this.prefs.getBoolean(AppPrefKeys.vpnGdprSettingsCanShowKey, false);
    }

    public void setVpnGdprSettingsCanShow(final boolean vpnGdprSettingsCanShow) {
        this.prefs.putBoolean(AppPrefKeys.vpnGdprSettingsCanShowKey, vpnGdprSettingsCanShow);
    }

    /**
     * @return the proxySelf flag, default true
     */
    public boolean isProxySelf() {
        // Defaults to true, like isGlobalBooster below, so both flags read as on until a false is
        // written.
        return this.prefs.getBoolean(AppPrefKeys.proxySelfKey, true);
    }

    /**
     * @param proxySelf the proxySelf flag
     */
    public void setProxySelf(final boolean proxySelf) {
        this.prefs.putBoolean(AppPrefKeys.proxySelfKey, proxySelf);
    }


    /**
     * @return true need show promote, false not show
     */
    public boolean isShowPromote() {
        return this.prefs.getBoolean(AppPrefKeys.showPromoteKey, false);
    }

    /**
     * @param showPromote true show promote, false not show
     */
    public void setShowPromote(final boolean showPromote) {
        this.prefs.putBoolean(AppPrefKeys.showPromoteKey, showPromote);
    }

    public String getLanguage() {
        // Falls back to "en" when nothing is stored; LocaleHelper builds its Locale from whatever
        // string this returns.
        return this.prefs.getString(AppPrefKeys.languageKey, defaultLanguage);
    }

    public void setLanguage(final String language) {
        this.prefs.putString(AppPrefKeys.languageKey, language);
    }

    public String getAdid() {
        // Returns an empty string, not null, when no adid has been saved.
        return this.prefs.getString(AppPrefKeys.adidKey, "");
    }

    public void setAdid(final String adid) {
        this.prefs.putString(AppPrefKeys.adidKey, adid);
    }

    public boolean isGlobalBooster() {
        return this.prefs.getBoolean(AppPrefKeys.globalBoosterKey, true);
    }

    public void setGlobalBooster(final boolean globalBooster) {
        this.prefs.putBoolean(AppPrefKeys.globalBoosterKey, globalBooster);
    }

    /**
     * @return the stored rank delay, or 500 if it is not positive
     */
    public int getCoreHiCfgRankDelay() {
        // A missing key and a stored 0 or negative value both give 500, while a stored 800 is
        // returned as 800.
        int delay = this.prefs.getInt(AppPrefKeys.coreHiRankDelayKey, 500);
        return delay > 0 ? delay : 500;
    }

    public void setCoreHiCfgRankDelay(final int rankDelay) {
        this.prefs.putInt(AppPrefKeys.coreHiRankDelayKey, rankDelay);
    }

    public int getCoreHiCfgConnTimeout() {
        // Same guard with 4000: a stored -1 or 0 gives 4000, and a stored 2500 gives 2500.
        int timeout = this.prefs.getInt(AppPrefKeys.coreHiConnTimeoutKey, 4000);
        return timeout > 0 ? timeout : 4000;
    }

    public void setCoreHiCfgConnTimeout(final int timeout) {
        this.prefs.putInt(AppPrefKeys.coreHiConnTimeoutKey, timeout);
    }

    public int getCoreHiCfgConnTimeoutAlt() {
        // Applies the same 4000 fallback rule to the value under coreHiConnTimeoutAltKey.
        int timeout = this.prefs.getInt(AppPrefKeys.coreHiConnTimeoutAltKey, 4000);
        return timeout > 0 ? timeout : 4000;
    }

    public void setCoreHiCfgConnTimeoutAlt(final int timeout) {
        this.prefs.putInt(AppPrefKeys.coreHiConnTimeoutAltKey, timeout);
    }

    public int getRatingCount() {
        return this.prefs.getInt(AppPrefKeys.ratingCountKey, 0);
    }

    public void incrementRatingCount() {
        // Increments by reading and then writing: a stored 2 becomes 3, and an absent key, read as
        // 0, becomes 1. The other three rating counters below follow the same pattern.
        int ratingCount = getRatingCount();
        this.prefs.putInt(AppPrefKeys.ratingCountKey, ratingCount + 1);
    }

    public int getRatingCountShow() {
        return this.prefs.getInt(AppPrefKeys.ratingCountShowKey, 0);
    }

    public void incrementRatingCountShow() {
        int ratingCountShow = getRatingCountShow();
        this.prefs.putInt(AppPrefKeys.ratingCountShowKey, ratingCountShow + 1);
    }

    public int getRatingFeedbackCount() {
        return this.prefs.getInt(AppPrefKeys.ratingFeedbackCountKey, 0);
    }

    public void incrementRatingFeedbackCount() {
        int ratingFeedbackCount = getRatingFeedbackCount();
        this.prefs.putInt(AppPrefKeys.ratingFeedbackCountKey, ratingFeedbackCount + 1);
    }

    public int getRatingCloseCount() {
        return this.prefs.getInt(AppPrefKeys.ratingCloseCountKey, 0);
    }

    public void incrementRatingCloseCount() {
        int ratingCloseCount = getRatingCloseCount();
        this.prefs.putInt(AppPrefKeys.ratingCloseCountKey, ratingCloseCount + 1);
    }

    /**
     * Stored as a long; 0 means no end time has been written.
     */
    public long getPromoteVipEndTime() {
        return this.prefs.getLong(AppPrefKeys.promoteVipEndTimeKey, 0);
    }

    public void setPromoteVipEndTime(final long promoteVipEndTime) {
        this.prefs.putLong(AppPrefKeys.promoteVipEndTimeKey, promoteVipEndTime);
    }

    public boolean isTryVipShowed() {
        return this.prefs.getBoolean(AppPrefKeys.tryVipShowedKey, false);
    }

    public void setTryVipShowed(final boolean tryVipShowed) {
        this.prefs.putBoolean(AppPrefKeys.tryVipShowedKey, tryVipShowed);
    }

    public int getLastServerSelectorPagerIndex() {
        // The index defaults to 0, the first page.
        return this.prefs.getInt(AppPrefKeys.lastServerSelectorPagerIndexKey, 0);
    }

    public void setLastServerSelectorPagerIndex(int lastServerSelectorPagerIndex) {
        this.prefs.putInt(AppPrefKeys.lastServerSelectorPagerIndexKey, lastServerSelectorPagerIndex);
    }
}
