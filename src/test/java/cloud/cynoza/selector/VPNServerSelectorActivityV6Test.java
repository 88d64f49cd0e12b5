/*
 * Runs VPNServerSelectorActivityV6 the way a caller does. Host starts it through launchWithAction,
 * the recorded intent is replayed into a real selector, and taps on its rows call back into Host
 * as ServerSelectionListener. With the home action only regions show, led by a More row with lock
 * or badge icons by VIP state; with no action, regions and the server list show; the refresh
 * action closes at once. AppRestart.restart runs before and after each test, and tearDown also
 * empties stored purchases, so VIP state cannot leak into the next test.
 */
package cloud.cynoza.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.belnedex.gamebooster.R;
import com.cloud.vip.billing.data.PurchaseRecord;
import com.cloud.vip.billing.data.repository.BillingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.settings.AppRestart;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.brisarex.core.bean.VPNServer;
import cloud.cynoza.vpn.ServerSelectionListener;
import lib.booster.server.ServerPreferences;

/** The selector over the shipped server list (SMART, Local 1 us, Local 2 de, Local VIP jp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-w400dp-h1200dp")
public class VPNServerSelectorActivityV6Test {

    /** Stands for HomeActivity: the activity that opens the selector and hears the pick. */
    public static class Host extends Activity implements ServerSelectionListener {
        /**
         * Both stay null until the selector calls back, so null means that kind of callback never
         * came.
         */
        ServerGroup group;
        VPNServer server;

        @Override
        public void onServerSelected(VPNServer server) {
            this.server = server;
        }

        @Override
        public void onModeChanged(ServerGroup mode) {
            this.group = mode;
        }
    }

    private Application app;
    private Host host;

    @Before
    public void setUp() throws Exception {
        AppRestart.restart();
        app = RuntimeEnvironment.getApplication();
        // The host is a fully set-up activity, so launchWithAction can start the selector from it
        // and its shadow records the intent.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        BillingData.of(app).purchaseStore().replacePurchases(Collections.<PurchaseRecord>emptyList());
        AppRestart.restart();
    }

    private VPNServerSelectorActivityV6 open(String action) {
        VPNServerSelectorActivityV6.launchWithAction(host, action);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Replaying the recorded intent gives the selector exactly the action and extras
        // launchWithAction put; idling runs its posted work before rows are read.
        VPNServerSelectorActivityV6 selector = Robolectric.buildActivity(VPNServerSelectorActivityV6.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return selector;
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; the tall
        // screen set in @Config leaves room for every row.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** A tap on the row: the ripple layout hands its click listener to its child. */
    private static void click(View row) {
        ((MaterialRippleLayout) row.findViewById(R.id.vpn_selector_item_main_layout)).getChildView().performClick();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void fromHomeGroupsShowSmartAsMoreLocalizedNamesAndTheVipLock() {
        VPNServerSelectorActivityV6 selector = open(VPNServerSelectorActivityV6.ACTION_SHOW_B_S);

        // Four region rows: the leading More row plus the three shipped groups, while the server
        // list stays hidden in this mode.
        assertEquals(4, ((RecyclerView) selector.findViewById(R.id.selector_regions_rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, selector.findViewById(R.id.selector_servers_rv).getVisibility());
        assertEquals(app.getString(R.string.free_more), title(row(selector, R.id.selector_regions_rv, 0)));
        View us = row(selector, R.id.selector_regions_rv, 1);
        assertEquals("United States", title(us));
        // The flag is a bitmap drawable. A free region shows top_right_iv_3 and not the lock icon
        // top_right_iv_2, which the VIP row shows for a user without VIP.
        assertTrue(((ImageView) us.findViewById(R.id.iv_region_flag)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, shown(us, R.id.top_right_iv_3));
        assertEquals(View.GONE, shown(us, R.id.top_right_iv_2));
        View vip = row(selector, R.id.selector_regions_rv, 3);
        assertEquals("Japan", title(vip));
        assertEquals(View.VISIBLE, shown(vip, R.id.top_right_iv_2));

        // Row 2 is the group Local 2. Picking a region hands the group to onModeChanged and closes
        // the selector.
        click(row(selector, R.id.selector_regions_rv, 2));

        assertEquals("Local 2", host.group.getName());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void paidEditionShowsMoreAndNoLock() {
        // A single stored purchase with product id vip_year switches the selector to its paid
        // form: the first row reads more_str, and the VIP row shows top_right_iv_1 instead of the
        // lock.
        BillingData.of(app).purchaseStore().replacePurchases(
                Collections.singletonList(new PurchaseRecord("vip_year", "t", 1L, false)));
        VPNServerSelectorActivityV6 selector = open(VPNServerSelectorActivityV6.ACTION_SHOW_B_S);

        assertEquals(app.getString(R.string.more_str), title(row(selector, R.id.selector_regions_rv, 0)));
        View vip = row(selector, R.id.selector_regions_rv, 3);
        assertEquals(View.VISIBLE, shown(vip, R.id.top_right_iv_1));
        assertEquals(View.GONE, shown(vip, R.id.top_right_iv_2));
    }

    @Test
    public void fullListHandsAServerToTheCallerAndPicksSmartInPlace() {
        VPNServerSelectorActivityV6 selector = open(null);

        // Without an action only the three group rows show, without the leading More row. The
        // server list starts with SMART and its top_right_tv_2 badge.
        assertEquals(3, ((RecyclerView) selector.findViewById(R.id.selector_regions_rv)).getAdapter().getItemCount());
        View smart = row(selector, R.id.selector_servers_rv, 0);
        assertEquals("SMART", title(smart));
        assertEquals(View.VISIBLE, shown(smart, R.id.top_right_tv_2));
        View serverC = row(selector, R.id.selector_servers_rv, 3);
        assertEquals("Germany", title(serverC));
        // A server row's title names the country, and its intro line holds a dash and then the
        // server name.
        assertEquals(" - Local 2 C", ((TextView) serverC.findViewById(R.id.tx_vpn_intro)).getText().toString());

        // A server pick goes to onServerSelected and closes the selector.
        click(serverC);
        assertEquals("Local 2 C", host.server.getName());
        assertTrue(selector.isFinishing());

        selector = open(null);
        click(row(selector, R.id.selector_servers_rv, 0));
        // Handing "SMART" back would only reopen this list: the selector makes it the current group.
        assertNull(host.group);
        assertEquals(ServerPreferences.SMART, ServerPreferences.getCurrentGroup(app).getName());
        assertTrue(selector.isFinishing());
    }

    @Test
    public void refreshActionClosesWithoutAList() {
        // The selector is started from the application context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
        // activity.
        VPNServerSelectorActivityV6.launchFromContext(app, VPNServerSelectorActivityV6.ACTION_REFRESH_S);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        VPNServerSelectorActivityV6 selector = Robolectric.buildActivity(VPNServerSelectorActivityV6.class, intent)
                .setup().get();
        // The refresh action finishes during setup without showing its list, so the region list is
        // not found.
        assertTrue(selector.isFinishing());
        assertNull(selector.findViewById(R.id.selector_regions_rv));
    }
}
