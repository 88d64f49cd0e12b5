/*
 * Checks how ProxyAppsSettingActivityExtV2 saves the app set when the screen is left. Two apps are
 * installed through AppInfoLoaderTest, the second grid tile is tapped, and pausing and stopping
 * the screen triggers the save. The core state posted to ServiceStateProvider decides whether
 * saving also starts VpnService with ACTION_CONNECT; in these tests that happens exactly once, and
 * only while connected. Saved values persist in AppSettings from one screen to the next, so setUp
 * clears the list and the setup flag before each test.
 */
package cloud.cynoza.proxyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedex.gamebooster.R;
import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.coreservice.bg.VpnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import app.settings.AppSettings;
import cloud.brisarex.localappinfo.AppInfoLoaderTest;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import common.vpn.model.error.ErrorCode;

@RunWith(RobolectricTestRunner.class)
public class ProxyAppsSettingActivityExtV2Test {

    @Before
    public void setUp() {
        AppInfoLoaderTest.install("com.example.alpha", "Alpha", 0);
        AppInfoLoaderTest.install("com.example.beta", "Beta", 0);
        AppSettings.getInstance().setAddAppsListStr("");
        AppSettings.getInstance().setAddAppsHadSetup(false);
    }

    /**
     * The grid fills from a background load. The loop sleeps in 20 ms steps and runs the main
     * looper, up to 100 times (about two seconds), until the grid is shown; a last idle lays out
     * its two children.
     */
    private static RecyclerView openAndTapBeta(ActivityController<ProxyAppsSettingActivityExtV2> controller) throws Exception {
        RecyclerView grid = controller.get().findViewById(R.id.local_app_recyler);
        for (int i = 0; i < 100 && grid.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        // Child 1 is the Beta tile. The click lands on its selection background, and each tap
        // toggles Beta in the set, as the second test shows.
        grid.getChildAt(1).findViewById(R.id.select_bg_rl).performClick();
        return grid;
    }

    private static int runSavedCheck(ActivityController<ProxyAppsSettingActivityExtV2> controller) {
        // Leaving the screen is what saves; 300 ms of looper time lets a delayed restart post its
        // service start.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int restarts = 0;
        Intent started;
        // Drains every started service but counts only connect requests, so other service starts
        // do not change the result.
        while ((started = app.getNextStartedService()) != null) {
            if (VpnService.ACTION_CONNECT.equals(started.getAction())) {
                restarts++;
            }
        }
        return restarts;
    }

    @Test
    public void savesTheSetWithTheFilterOnAndRestartsAConnectedVpnOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A connected state with progress 100 makes the save restart the VPN exactly once.
        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.CONNECTED, ErrorCode.NONE, 100));
        ActivityController<ProxyAppsSettingActivityExtV2> controller =
                Robolectric.buildActivity(ProxyAppsSettingActivityExtV2.class).setup();
        openAndTapBeta(controller);

        assertEquals(1, runSavedCheck(controller));
        assertEquals("com.example.beta", AppSettings.getInstance().getAddAppsListStr());
        assertTrue(AppSettings.getInstance().isAddAppsHadSetup());
    }

    @Test
    public void savesWithoutRestartWhileIdleOrTesting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Settings are not reset inside the loop, so the second screen starts with Beta already
        // selected and its tap removes it.
        for (int state : new int[]{CoreStates.IDLE, CoreStates.TESTING}) {
            ServiceStateProvider.get(app).postState(new CoreServiceState(state, ErrorCode.NONE, 0));
            ActivityController<ProxyAppsSettingActivityExtV2> controller =
                    Robolectric.buildActivity(ProxyAppsSettingActivityExtV2.class).setup();
            openAndTapBeta(controller);
            assertEquals(0, runSavedCheck(controller));
        }
        // Tapped twice in all: added, then removed.
        assertEquals("", AppSettings.getInstance().getAddAppsListStr());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
