package com.cloud.vip.billing.data.purchase;

import app.vip.thread.ExecutorHolder;

import com.cloud.vip.billing.data.source.BillingDataSource;

/**
 * The store-billing client paired with the executors its work runs on.
 */
public class PurchaseInfo {
    private final ExecutorHolder executors;
    private final BillingDataSource billingApi;

    private PurchaseInfo(ExecutorHolder executors, BillingDataSource billingApi) {
        this.executors = executors;
        this.billingApi = billingApi;
    }

    public static PurchaseInfo create(ExecutorHolder executors, BillingDataSource billingApi) {
        return new PurchaseInfo(executors, billingApi);
    }
}
