/*
 * Checks that opening the VIP page, while the current group is a VIP group and the user is not
 * VIP, only asks the store and starts no connect. AppRestart.restart runs before and after the
 * test, so the group and store state set here begin fresh and are not left for later tests.
 */
package core.vip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Observer;

import com.cloud.vip.billing.data.SubscriptionLink;
import com.cloud.vip.billing.data.source.remote.StoreBillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppRestart;
import lib.booster.server.ServerPreferences;
import lib.common.util.VipState;

/** HomeActivity's answer to a user who is not VIP on a VIP group: the purchase flow, no connect. */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectorVipPageTest {

    @Before
    public void setUp() throws Exception {
        AppRestart.restart();
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.restart();
    }

    @Test
    public void vipPageAsksTheStoreWhichAnswersUnpaidAndNothingConnects() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerPreferences.setCurrentGroup(app, "Local VIP");
        final List<SubscriptionLink> answers = new ArrayList<>();
        Observer<SubscriptionLink> observer = new Observer<SubscriptionLink>() {
            @Override
            public void onChanged(SubscriptionLink link) {
                answers.add(link);
            }
        };
        StoreBillingClient.getInstance().getPurchaseResult().observeForever(observer);
        // observeForever delivers the current value at once if one was ever set, including an
        // earlier null. Clearing here makes answers count only what openVipPage causes.
        answers.clear();

        // This runs on the test thread, which Robolectric treats as the main looper, so the
        // store's result reaches the observer before the call returns and no looper idling is
        // needed.
        VpnConnector.openVipPage(activity);
        // Removed before the asserts, so the store singleton holds no observer from this test
        // afterwards.
        StoreBillingClient.getInstance().getPurchaseResult().removeObserver(observer);

        // The subscribe request reached the store, which answered with no subscription.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(VipState.isVip());
        // No service intent was queued, so the VIP page path never started a connect.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Local VIP", ServerPreferences.getCurrentGroup(app).getName());
    }
}
