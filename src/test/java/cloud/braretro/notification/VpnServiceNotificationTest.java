/*
 * Runs the core VpnService through a real connect and stop against local servers, and tracks the
 * foreground notification's title through each state. It then checks that stopping ends the
 * foreground notification and leaves the resident one, id 1005. A second test shows the resident
 * notification directly and then cancels it. setUp resets the state and ping, registers a launcher
 * activity for the tap intents and starts local servers, and tearDown closes them.
 */
package cloud.braretro.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belnedex.gamebooster.R;
import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.coreservice.bg.VpnService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import common.vpn.model.error.ErrorCode;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import lib.vpn.VpnStateUtils;
import stubs.vpn.LocalVpnServer;

/** The core's foreground notification through a real connect and stop, and the resident one. */
@RunWith(RobolectricTestRunner.class)
public class VpnServiceNotificationTest {
    /**
     * The list starts empty so that tearDown has nothing to close if setUp fails before the
     * servers start.
     */
    private List<LocalVpnServer> standIns = new ArrayList<>();
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceStateProvider provider = ServiceStateProvider.get(app);
        // Each test begins from IDLE, so the first state change seen is the one the connect
        // causes.
        provider.postState(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
        // No ping yet: the notification's ping observer gets null when it starts observing.
        provider.postPingResult(null);
        // Starts the local servers the connect will reach, and keeps them so tearDown can close
        // them.
        standIns = LocalVpnServer.startListed();
        // A null prepare result means VpnService.prepare reports that VPN consent is already
        // given, so the service can connect without a consent screen.
        ShadowVpnService.setPrepareResult(null);
        // The launcher activity, which the notifications' taps open.
        ComponentName launcher = new ComponentName(app, Activity.class);
        // Adding a MAIN and LAUNCHER filter to Activity makes the app's launch intent resolve to
        // it, and the notification taps are built from that intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @After
    public void tearDown() throws IOException {
        for (LocalVpnServer s : standIns) {
            s.close();
        }
    }

    private static String text(Notification n, String key) {
        // Returns null for a missing notification or a missing extra, so callers can compare the
        // result without checking first.
        CharSequence value = n == null ? null : n.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }

    private void deliver(ServiceController<VpnService> controller) {
        // Takes the intent that VpnStateUtils last sent to start the service and hands it to
        // onStartCommand by hand, because Robolectric does not deliver started-service intents by
        // itself.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    /**
     * Polls for up to 15 seconds, idling the main looper each time, and throws AssertionError if
     * the state is never reached.
     */
    private void awaitState(int state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ServiceStateProvider.get(app).getState().getValue().getState() == state) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("state " + state + " not reached");
    }

    @Test
    public void titleFollowsTheConnectAndStopLeavesTheResidentNotification() throws Exception {
        // The service is only created here, and its start command arrives later through deliver.
        ServiceController<VpnService> controller = Robolectric.buildService(VpnService.class).create();
        VpnStateUtils.start(app);
        deliver(controller);
        final VpnService service = controller.get();
        final List<String> titles = new ArrayList<>();
        // observeForever needs no lifecycle owner and calls back with the current value straight
        // away. The list therefore records the foreground title at the start and at every later
        // state change.
        ServiceStateProvider.get(app).getState().observeForever(
                s -> titles.add(text(shadowOf(service).getLastForegroundNotification(), Notification.EXTRA_TITLE)));

        awaitState(CoreStates.CONNECTED);

        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("vpn-core-service", n.getChannelId());
        assertNotNull(manager.getNotificationChannel("vpn-core-service"));
        // The first title recorded is the testing stage, shown as a percentage.
        assertTrue(titles.get(0), titles.get(0).matches("Testing \\d+%"));
        assertTrue(titles.toString(), titles.contains("Connecting 100%"));
        assertTrue(titles.toString(), titles.contains("Connecting"));
        assertEquals("Connected", text(n, Notification.EXTRA_TITLE));
        // When connected, the body shows latency in milliseconds and packet loss as a percentage.
        assertTrue(text(n, Notification.EXTRA_TEXT), text(n, Notification.EXTRA_TEXT).matches("Latency:\\d+ms Packet loss:\\d+%"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the connected notification opens the launcher activity with action extra 4.
        assertEquals(4, tap.getIntExtra("key_extra_action", -1));
        assertEquals(Activity.class.getName(), tap.getComponent().getClassName());
        // The resident notification is not shown while connected.
        assertNull(shadowOf(manager).getNotification(1005));

        VpnStateUtils.stop(app);
        // The stop intent also has to be handed to the service, the same way as the start intent.
        deliver(controller);
        awaitState(CoreStates.IDLE);

        // After stopping, the service leaves the foreground, and the resident notification shows
        // the app name followed by " is OFF".
        assertTrue(shadowOf(service).isForegroundStopped());
        Notification resident = shadowOf(manager).getNotification(1005);
        assertEquals(app.getString(R.string.app_name) + " is OFF", text(resident, Notification.EXTRA_TITLE));
        assertEquals("channel_resident", resident.getChannelId());
    }

    @Test
    public void residentNotificationOpensTheAppAndCancelRemovesIt() {
        ResidentNotification.show(app);

        Notification resident = shadowOf(manager).getNotification(1005);
        // The resident notification is ongoing, so the user cannot swipe it away.
        assertTrue((resident.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.resident_notification_str), text(resident, Notification.EXTRA_TEXT));
        // ic_switch_off decodes as a bitmap (IconUtils gives null, so no large icon, otherwise).
        assertNotNull(resident.getLargeIcon());
        // Tapping the resident notification sends action extra 10008.
        assertEquals(10008, shadowOf(resident.contentIntent).getSavedIntent().getIntExtra("key_extra_action", -1));
        assertNotNull(manager.getNotificationChannel("channel_resident"));

        ResidentNotification.cancel(app);

        // cancel removes notification id 1005.
        assertNull(shadowOf(manager).getNotification(1005));
    }
}
