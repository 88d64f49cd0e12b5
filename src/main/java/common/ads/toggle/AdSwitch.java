/*
 * Ads show exactly when PremiumUtil reports no premium purchase, and this is read anew on each
 * call.
 */
package common.ads.toggle;

import common.base.premium.PremiumUtil;

/**
 * The ad switch: ads are on for a user without a purchase and off once the purchase store holds
 * one.
 */
public class AdSwitch {

    public static boolean isOn() {
        return !PremiumUtil.isPremium();
    }
}
