/*
 * Reads the purchase list from BillingData's purchase store on every call, with no copy kept here,
 * so each answer follows the store as it is at that moment.
 */
package lib.common.util;

import cloud.brisarex.app.CommonApplication;

import com.cloud.vip.billing.data.PurchaseRecord;
import com.cloud.vip.billing.data.repository.BillingData;

import java.util.Collections;
import java.util.List;

/**
 * VIP answers from the purchase store: any stored purchase is VIP, a stored subscription is
 * subscribed. An empty store (a fresh install) is neither.
 */
public class VipState {

    private static List<PurchaseRecord> purchases() {
        CommonApplication app = CommonApplication.getInstance();
        // Before the application instance exists, both isVip and isSubscribed answer false.
        if (app == null) {
            return Collections.emptyList();
        }
        return BillingData.of(app).purchaseStore().getPurchases();
    }

    public static boolean isVip() {
        // Any purchase counts, one-time or subscription, so isSubscribed being true always means
        // isVip is true too.
        return !purchases().isEmpty();
    }

    public static boolean isSubscribed() {
        for (PurchaseRecord record : purchases()) {
            if (record.isSubscription()) {
                return true;
            }
        }
        return false;
    }
}
