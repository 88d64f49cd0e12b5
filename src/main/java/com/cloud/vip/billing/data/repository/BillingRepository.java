/*
 * Keeps one process-wide repository that exposes the purchase store's observable list and sends
 * replacement lists to that store through an executor. getInstance builds it once and reads
 * purchases from the store at that point. updatePurchases and clearPurchases then queue writes,
 * which reach observers through that same LiveData rather than through a return value.
 */
package com.cloud.vip.billing.data.repository;

import androidx.lifecycle.LiveData;

import app.vip.thread.ExecutorHolder;

import com.cloud.vip.billing.data.PurchaseRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class BillingRepository {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed repository.
     */
    private static volatile BillingRepository instance;
    private final BillingData dataSource;
    private final Executor executor;
    public LiveData<List<PurchaseRecord>> purchases;


    private BillingRepository(Executor executor, BillingData dataSource) {
        this.executor = executor;
        this.dataSource = dataSource;
        this.purchases = dataSource.purchaseStore().observePurchases();
    }

    /**
     * Only the first call's executor holder and data source are used; arguments passed on later
     * calls are ignored.
     */
    public static BillingRepository getInstance(ExecutorHolder executorHolder, BillingData dataSource) {
        if (instance == null) {
            synchronized (BillingRepository.class) {
                if (instance == null) {
                    instance = new BillingRepository(executorHolder.singleThreadExecutor, dataSource);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the stored purchases with an empty list through the same queued write path, so
     * observers receive an empty list rather than null.
     */
    public void clearPurchases() {
        updatePurchases(new ArrayList<>());
    }

    public void updatePurchases(List<PurchaseRecord> list) {
        // The store write runs on the executor rather than the caller's thread, so the change is
        // visible only after the task runs.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                BillingRepository.this.dataSource.purchaseStore().replacePurchases(list);
            }
        });
    }
}
