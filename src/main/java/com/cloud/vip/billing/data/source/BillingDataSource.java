/*
 * Declares a billing backend whose action methods all return void, so any outcome can only reach
 * callers through the LiveData getters: loading state, the purchase list, and purchase and consume
 * results as SubscriptionLink values.
 */
package com.cloud.vip.billing.data.source;

import androidx.lifecycle.LiveData;

import com.cloud.vip.billing.data.PurchaseRecord;
import com.cloud.vip.billing.data.SubscriptionLink;

import java.util.List;

public interface BillingDataSource {
    void queryPurchases();
    void queryProducts();
    void consumePurchase(String purchaseToken);
    void subscribe(String productId, String purchaseToken);
    void unsubscribe(String purchaseToken);
    void purchaseProduct(String productId, String offerToken);
    void restorePurchases();

    LiveData<Boolean> observeLoading();
    LiveData<List<PurchaseRecord>> getPurchases();
    LiveData<SubscriptionLink> getPurchaseResult();
    LiveData<SubscriptionLink> getConsumeResult();
}
