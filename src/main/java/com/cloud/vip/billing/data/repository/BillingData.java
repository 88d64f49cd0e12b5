package com.cloud.vip.billing.data.repository;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cloud.vip.billing.data.PurchaseRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local purchase store (also called the billing local store): one SQLite table of purchases,
 * kept in memory as well. A fresh install holds no purchases. Only replacePurchases writes it.
 */
public class BillingData extends SQLiteOpenHelper {
    private static final String DB_NAME = "billing_purchases.db";
    private static final String TABLE = "purchases";
    private static volatile BillingData instance;

    private final Application application;
    private final PurchaseStore purchaseStore;

    private BillingData(Application application) {
        super(application, DB_NAME, null, 1);
        this.application = application;
        this.purchaseStore = new PurchaseStore(this);
    }

    /**
     * One store per application object.
     */
    public static BillingData of(Application application) {
        BillingData store = instance;
        if (store == null || store.application != application) {
            synchronized (BillingData.class) {
                if (instance == null || instance.application != application) {
                    instance = new BillingData(application);
                }
            }
        }
        return instance;
    }

    public PurchaseStore purchaseStore() {
        return purchaseStore;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (product_id TEXT, purchase_token TEXT,"
                + " purchase_time INTEGER, subscription INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The purchases table. Reads come from the copy in memory; observers see each replacement.
     */
    public static class PurchaseStore {
        private final BillingData db;
        private volatile List<PurchaseRecord> current;
        private final MutableLiveData<List<PurchaseRecord>> live;

        PurchaseStore(BillingData db) {
            this.db = db;
            this.current = load();
            this.live = new MutableLiveData<>(current);
        }

        private List<PurchaseRecord> load() {
            List<PurchaseRecord> list = new ArrayList<>();
            Cursor cursor = db.getReadableDatabase().query(TABLE,
                    new String[]{"product_id", "purchase_token", "purchase_time", "subscription"},
                    null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    list.add(new PurchaseRecord(cursor.getString(0), cursor.getString(1),
                            cursor.getLong(2), cursor.getInt(3) != 0));
                }
            } finally {
                cursor.close();
            }
            return Collections.unmodifiableList(list);
        }

        public LiveData<List<PurchaseRecord>> observePurchases() {
            return live;
        }

        public List<PurchaseRecord> getPurchases() {
            return current;
        }

        /**
         * Replaces every stored row with the list (null or empty clears the store).
         */
        public synchronized void replacePurchases(List<PurchaseRecord> list) {
            SQLiteDatabase database = db.getWritableDatabase();
            database.beginTransaction();
            try {
                database.delete(TABLE, null, null);
                if (list != null) {
                    for (PurchaseRecord record : list) {
                        ContentValues values = new ContentValues();
                        values.put("product_id", record.getProductId());
                        values.put("purchase_token", record.getPurchaseToken());
                        values.put("purchase_time", record.getPurchaseTime());
                        values.put("subscription", record.isSubscription() ? 1 : 0);
                        database.insert(TABLE, null, values);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            current = load();
            live.postValue(current);
        }
    }
}
