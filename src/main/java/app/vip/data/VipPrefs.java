/*
 * Wraps the application's SafePreferences in a lazily created singleton and offers typed getters
 * and setters for VIP state, keyed by the constants in VipPrefsKeys. Ad click counts, ad click
 * times and SKU prices are stored under a key made by appending the source or SKU to a fixed
 * prefix, so each source or SKU gets its own entry.
 */
package app.vip.data;

import androidx.annotation.Nullable;

import cloud.brisarex.app.CommonApplication;

import app.settings.SafePreferences;

/**
 * Vip dedicated {<code>SafePreferences</code>}.
 */

public class VipPrefs {

    private SafePreferences store = null;

    private VipPrefs() {
        store = SafePreferences.getInstance(CommonApplication.getInstance());
    }

    /**
     * Double-checked locking: volatile makes the object written inside the lock visible to threads
     * that read the field outside the lock, so none of them sees a half-built instance.
     */
    private static volatile VipPrefs instance = null;
    public static VipPrefs getInstance() {
        if (instance == null) {
            synchronized (VipPrefs.class){
                if (instance == null) {
                    instance = new VipPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * The key is the prefix plus the source, e.g. "ad_click_count" + "home" gives
     * "ad_click_counthome"; the method returns 0 when nothing was stored for that source.
     */
    public int getAdClickCount(String from) {
        return store.getInt(VipPrefsKeys.AD_CLICK_COUNT + from, 0);
    }

    public long getAdClickTime(String from) {
        return store.getLong(VipPrefsKeys.AD_CLICK_TIME + from, 0L);
    }

    @Nullable
    public String getAuthUserUuid() {
        return store.getString(VipPrefsKeys.AUTH_USER_UUID, null);
    }

    public long getUnblockNotifyTime() {
        return store.getLong(VipPrefsKeys.UNBLOCK_NOTIFY_TIME, 0L);
    }

    /**
     * Defaults to true, so the dot shows until setShowVipDot(false) has been called.
     */
    public boolean isShowVipDot() {
        return store.getBoolean(VipPrefsKeys.SHOW_VIP_DOT, true);
    }

    /**
     * Returns an empty string, not null, when no price was saved for the SKU.
     */
    public String getSkuPrice(String sku) {
        return store.getString(VipPrefsKeys.SKU_PRICE_STR + sku, "");
    }

    public String getSubscriptionList() {
        return store.getString(VipPrefsKeys.SUBSCRIPTION_LIST_DATA, null);
    }

    public String getSubscriptionIv() {
        return store.getString(VipPrefsKeys.SUBSCRIPTION_LIST_IV, null);
    }

    public boolean isActuallyVip() {
        return store.getBoolean(VipPrefsKeys.ACTUALLY_VIP, false);
    }

    public void setActuallyVip(boolean vip) {
        store.putBoolean(VipPrefsKeys.ACTUALLY_VIP, vip);
    }

    public void setAdClickCount(String from, int count) {
        store.putInt(VipPrefsKeys.AD_CLICK_COUNT + from, count);
    }

    public void setAdClickTime(String from, long time) {
        store.putLong(VipPrefsKeys.AD_CLICK_TIME + from, time);
    }

    public void setAuthUserUuid(String uuid) {
        store.putString(VipPrefsKeys.AUTH_USER_UUID, uuid);
    }

    public void setShowVipDot(boolean show) {
        store.putBoolean(VipPrefsKeys.SHOW_VIP_DOT, show);
    }

    public void setSkuPrice(String sku, String price) {
        store.putString(VipPrefsKeys.SKU_PRICE_STR + sku, price);
    }

    public void setSubscriptionList(String data) {
        store.putString(VipPrefsKeys.SUBSCRIPTION_LIST_DATA, data);
    }

    public void setSubscriptionIv(String iv) {
        store.putString(VipPrefsKeys.SUBSCRIPTION_LIST_IV, iv);
    }
    public void setUnblockNotifyTime(long time) {
        store.putLong(VipPrefsKeys.UNBLOCK_NOTIFY_TIME, time);
    }
}
