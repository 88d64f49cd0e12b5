/*
 * Keeps one shared instance, and every request only sets one of four LiveData fields that
 * observers read, with no store call and no state beyond those fields.
 */
package com.cloud.vip.billing.data.source.remote;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cloud.vip.billing.data.PurchaseRecord;
import com.cloud.vip.billing.data.SubscriptionLink;
import com.cloud.vip.billing.data.source.BillingDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app store's billing client, which cannot be had here. It answers unpaid: no
 * products, no purchases, and every purchase or subscribe fails (the result is a null link). It
 * never writes the purchase store.
 */
public class StoreBillingClient implements BillingDataSource {
    private static StoreBillingClient instance;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<List<PurchaseRecord>> purchases =
            new MutableLiveData<List<PurchaseRecord>>(new ArrayList<PurchaseRecord>());
    private final MutableLiveData<SubscriptionLink> purchaseResult = new MutableLiveData<>();
    private final MutableLiveData<SubscriptionLink> consumeResult = new MutableLiveData<>();

    public static synchronized StoreBillingClient getInstance() {
        if (instance == null) {
            instance = new StoreBillingClient();
        }
        return instance;
    }

    /**
     * Off the main thread postValue hands the value over later, and LiveData delivers only the
     * last of several posts made before that.
     */
    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    @Override
    public void queryPurchases() {
        set(purchases, new ArrayList<PurchaseRecord>());
    }

    @Override
    public void queryProducts() {
        set(loading, false);
    }

    @Override
    public void consumePurchase(String purchaseToken) {
        set(consumeResult, null);
    }

    @Override
    public void subscribe(String productId, String purchaseToken) {
        set(purchaseResult, null);
    }

    @Override
    public void unsubscribe(String purchaseToken) {
    }

    @Override
    public void purchaseProduct(String productId, String offerToken) {
        set(purchaseResult, null);
    }

    @Override
    public void restorePurchases() {
        set(purchases, new ArrayList<PurchaseRecord>());
    }

    @Override
    public LiveData<Boolean> observeLoading() {
        return loading;
    }

    @Override
    public LiveData<List<PurchaseRecord>> getPurchases() {
        return purchases;
    }

    @Override
    public LiveData<SubscriptionLink> getPurchaseResult() {
        return purchaseResult;
    }

    @Override
    public LiveData<SubscriptionLink> getConsumeResult() {
        return consumeResult;
    }
}
