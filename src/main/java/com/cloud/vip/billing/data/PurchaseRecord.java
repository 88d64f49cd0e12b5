package com.cloud.vip.billing.data;

/**
 * One stored purchase: a one-time product or a subscription, as the purchase store keeps it.
 */
public class PurchaseRecord {
    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final boolean subscription;

    public PurchaseRecord(String productId, String purchaseToken, long purchaseTime, boolean subscription) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.subscription = subscription;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isSubscription() {
        return subscription;
    }
}
