/*
 * Premium status comes straight from VipState on every call.
 */
package common.base.premium;

import lib.common.util.VipState;

/**
 * Premium is a purchase in the purchase store.
 */
public class PremiumUtil {

    public static boolean isPremium() {
        return VipState.isVip();
    }
}
