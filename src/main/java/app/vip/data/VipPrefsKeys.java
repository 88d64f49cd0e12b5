/*
 * Defines the string keys under which VIP preferences are stored; the keys that VipPrefs combines
 * with a suffix (SKU price, ad click count and ad click time) serve as prefixes.
 */
package app.vip.data;

import core.sdk.config.PrefKeys;

/**
 * define keys for vip preferences.
 */
public class VipPrefsKeys extends PrefKeys {

    public static final String AUTH_USER_UUID = "vip_auth_current_user_uuid";

    public static final String PAYPAL_PURCHASE = "vip_paypal_purchase";

    public static final String ACTUALLY_VIP = "vip_actually_vip";

    public static final String BUY_CHECK_DECODED_STR = "vip_buy_check_decoded_str";
    public static final String BUY_CHECK_IV = "vip_buy_check_iv_str";

    /**
     * Whether show vip dot.
      */
    public static final String SHOW_VIP_DOT = "vip_show_vip_dot";

    public static final String CONNECTED_TIME = "connected_time";

    public static final String DISCONNECTED_TIME = "disconnected_time";

    /**
     * Used as a prefix: VipPrefs appends the SKU name to form the actual key.
     */
    public static final String SKU_PRICE_STR = "sku_price_str";

    /**
     * VipPrefs joins this prefix with the ad source, and does the same with AD_CLICK_TIME.
     */
    public static final String AD_CLICK_COUNT = "ad_click_count";

    public static final String AD_CLICK_TIME = "ad_click_time";
    public static final String UNBLOCK_NOTIFY_TIME = "unblock_notify_time";

    // vip subscription data
    public static final String SUBSCRIPTION_LIST_DATA = "subscription_list_data";
    public static final String SUBSCRIPTION_LIST_IV = "subscription_list_iv";
}
