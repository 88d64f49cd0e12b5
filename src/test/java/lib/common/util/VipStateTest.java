/*
 * Checks how paid status follows the billing repository. VipState, EditionCheck and PremiumUtil
 * all read unpaid on a fresh install. They stay unpaid when the store client fails every purchase,
 * and they turn on only after purchases are written to the repository. setUp clears
 * BillingRepository's static instance by reflection, so each test builds one over its own
 * application's BillingData. settle waits for queued executor work, then drains the main looper so
 * posted LiveData values can be read.
 */
package lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.core.edition.EditionCheck;
import app.vip.thread.ExecutorHolder;

import com.cloud.vip.billing.data.PurchaseRecord;
import com.cloud.vip.billing.data.repository.BillingData;
import com.cloud.vip.billing.data.repository.BillingRepository;
import com.cloud.vip.billing.data.source.BillingDataSource;
import com.cloud.vip.billing.data.source.remote.StoreBillingClient;

import common.base.premium.PremiumUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class VipStateTest {
    /**
     * Given to the repository. settle waits on its singleThreadExecutor, so work the repository
     * queued there earlier finishes first.
     */
    private final ExecutorHolder executors = new ExecutorHolder();
    private BillingRepository repository;

    @Before
    public void setUp() throws Exception {
        // BillingRepository keeps its first store for the process; each test has a new app.
        Field field = BillingRepository.class.getDeclaredField("instance");
        field.setAccessible(true);
        // Nulls the static field. The name "instance" must match the field in BillingRepository,
        // or getDeclaredField throws NoSuchFieldException.
        field.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        repository = BillingRepository.getInstance(executors, BillingData.of(app));
    }

    private void settle() throws Exception {
        ((ExecutorService) executors.singleThreadExecutor).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // Runs what those tasks posted to the main thread, such as postValue updates, so the
        // getValue calls below see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshInstallIsUnpaid() {
        assertFalse(VipState.isVip());
        assertFalse(VipState.isSubscribed());
        assertFalse(EditionCheck.isPaid());
        assertFalse(PremiumUtil.isPremium());
        assertTrue(repository.purchases.getValue().isEmpty());
    }

    @Test
    public void purchaseAndSubscribeThroughTheBillingApiFail() throws Exception {
        BillingDataSource api = StoreBillingClient.getInstance();
        api.purchaseProduct("vip_year", "offer");
        assertNull(api.getPurchaseResult().getValue());
        api.subscribe("vip_month", null);
        api.restorePurchases();
        settle();
        assertNull(api.getPurchaseResult().getValue());
        assertTrue(api.getPurchases().getValue().isEmpty());
        assertTrue(repository.purchases.getValue().isEmpty());
        assertFalse(VipState.isVip());
        assertFalse(EditionCheck.isPaid());
    }

    @Test
    public void onlyAStoredPurchaseMakesVip() throws Exception {
        // A vip_month record turns on VIP, subscribed and paid at once.
        repository.updatePurchases(Arrays.asList(new PurchaseRecord("vip_month", "t1", 1L, true)));
        settle();
        assertEquals(1, repository.purchases.getValue().size());
        assertTrue(VipState.isVip());
        assertTrue(VipState.isSubscribed());
        assertTrue(EditionCheck.isPaid());

        // Putting a remove_ads record in its place keeps VIP but drops subscribed, so any stored
        // purchase counts as VIP.
        repository.updatePurchases(Arrays.asList(new PurchaseRecord("remove_ads", "t2", 2L, false)));
        settle();
        assertTrue(VipState.isVip());
        assertFalse(VipState.isSubscribed());

        // With no stored purchases, VIP turns off again.
        repository.clearPurchases();
        settle();
        assertFalse(VipState.isVip());
        assertTrue(repository.purchases.getValue().isEmpty());
    }
}
