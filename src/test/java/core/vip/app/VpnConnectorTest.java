/*
 * Drives VpnConnector against a Robolectric application. setUp resets the process-wide state
 * provider to idle with no server, opens two local servers, lets VpnService.prepare pass, and
 * registers a launcher activity. Each test calls a VpnConnector entry point. deliver then hands
 * the service intent that call queued to a VpnService controller, and awaitState polls the
 * provider, draining the main looper, until the wanted state appears or 15 seconds pass. The first
 * test reuses the controller from its connect for the stop, so both commands reach one service
 * instance.
 */
package core.vip.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obsalor.tahiti.bean.CoreServiceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.status.StatusHolder;
import app.settings.AppSettings;
import common.vpn.model.error.ErrorCode;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import lib.booster.server.ServerPreferences;
import stubs.vpn.LocalVpnServer;

/** A connect from the UI runs the real selection over the shipped server list, then a stop. */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectorTest {
    /**
     * Servers opened in setUp. tearDown closes each one, so the next test's setUp can open the
     * same ports again.
     */
    private final List<LocalVpnServer> standIns = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The provider is process-wide: start from an idle core.
        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
        // Clears any server an earlier test left selected, so the server name asserted later can
        // only come from this test's connect.
        ServiceStateProvider.get(app).postServer(null);
        // The listed priority-1 server (18461) stays down; B is slower than C.
        standIns.add(LocalVpnServer.start(18462, 1000, 300));
        standIns.add(LocalVpnServer.start(18463, 8000, 500));
        // A null prepare result makes VpnService.prepare report that consent is already given, so
        // the core connects without asking the UI. withoutConsentTheCoreAsksTheUiForIt overrides
        // this with an intent.
        ShadowVpnService.setPrepareResult(null);
        // The app's launcher, which the core's intent actions go to.
        ComponentName launcher = new ComponentName(app, Activity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // The shadow package manager resolves the launcher only when both the activity and its
        // MAIN/LAUNCHER filter are registered with it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        for (LocalVpnServer s : standIns) {
            s.close();
        }
    }

    /**
     * Takes the service intent that the last VpnConnector call queued on the shadow application
     * and runs it through onStartCommand. With a null controller it builds and creates a new
     * service. Otherwise it reuses the given controller, so a stop reaches the service that
     * connected. The controller is returned for that reuse.
     */
    private ServiceController<com.obsalor.tahiti.coreservice.bg.VpnService> deliver(ServiceController<com.obsalor.tahiti.coreservice.bg.VpnService> controller) {
        Intent intent = shadowOf(app).getNextStartedService();
        if (controller == null) {
            controller = Robolectric.buildService(com.obsalor.tahiti.coreservice.bg.VpnService.class, intent).create();
        } else {
            controller.withIntent(intent);
        }
        return controller.startCommand(0, 1);
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper each round so posted LiveData
     * updates land before getValue reads them. On timeout it returns the last value seen, so the
     * caller's assertEquals fails showing the state that was actually reached.
     */
    private CoreServiceState awaitState(int state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        CoreServiceState value = null;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            value = ServiceStateProvider.get(app).getState().getValue();
            if (value != null && value.getState() == state) {
                break;
            }
            Thread.sleep(20);
        }
        return value;
    }

    @Test
    public void toggleConnectsToTheFastestListedServerThenStops() throws Exception {
        // Read before the run, so the assertion below checks that this connect added exactly one
        // to the count.
        int connects = AppSettings.getInstance().getVpnConnectSuccessTime();
        VpnConnector.toggle(activity, ServiceStateProvider.get(app).getState());
        ServiceController<com.obsalor.tahiti.coreservice.bg.VpnService> service = deliver(null);

        assertEquals(CoreStates.CONNECTED, awaitState(CoreStates.CONNECTED).getState());
        assertEquals("Local 2 C", ServiceStateProvider.get(app).getServer().getValue().getName());
        assertEquals(connects + 1, AppSettings.getInstance().getVpnConnectSuccessTime());
        Intent connected = shadowOf(app).getNextStartedActivity();
        assertEquals(2, connected.getIntExtra("key_extra_action", -1));

        // The second toggle gets the now-connected state, so it acts as a stop; deliver(service)
        // sends that command to the running service.
        VpnConnector.toggle(activity, ServiceStateProvider.get(app).getState());
        deliver(service);

        CoreServiceState stopped = awaitState(CoreStates.IDLE);
        assertEquals(ErrorCode.STOPPED, stopped.getErrorCode());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(3, result.getIntExtra("key_extra_action", -1));
        assertEquals(ErrorCode.STOPPED, result.getIntExtra("key_extra_error_code", -1));
        // The message extra must end with the fields shown, the last of which is the server that
        // was connected.
        assertTrue(result.getStringExtra("key_extra_msg").endsWith("|de|Local 2 C"));
    }

    @Test
    public void connectToMakesTheGroupCurrentAndConnectsToItsServers() {
        // The test expects that choosing the group makes it current, that the status title and
        // server list follow it, and that a connect command is queued for the service without
        // running it.
        VpnConnector.connectTo(activity, ServerPreferences.getGroup(app, "Local 2"));

        assertEquals("Local 2", StatusHolder.getInstance(app).getTitle().getValue());
        assertEquals(2, ServerPreferences.getServers(app).size());
        assertEquals(com.obsalor.tahiti.coreservice.bg.VpnService.ACTION_CONNECT, shadowOf(app).getNextStartedService().getAction());
        ServerPreferences.setCurrentGroup(app, ServerPreferences.SMART);
        // A user who is not VIP gets no VIP server.
        assertEquals(3, ServerPreferences.getServers(app).size());
    }

    @Test
    public void withoutConsentTheCoreAsksTheUiForIt() throws Exception {
        // Any non-null prepare result means consent is missing; the test never inspects the
        // intent's content.
        ShadowVpnService.setPrepareResult(new Intent("consent"));

        VpnConnector.startVpn(activity);
        deliver(null);

        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("key_extra_action", -1));
        // The state is read without waiting: the core is expected to stay idle, because it never
        // starts a connect without consent.
        assertEquals(CoreStates.IDLE, ServiceStateProvider.get(app).getState().getValue().getState());
    }
}
