/*
 * Reports the paid edition by asking VipState whether the user is VIP.
 */
package app.core.edition;

import lib.common.util.VipState;

/**
 * The paid edition is a purchase in the purchase store.
 */
public class EditionCheck {

    public static boolean isPaid() {
        return VipState.isVip();
    }
}
