/*
 * Checks the screen where the user picks installed apps. setUp seeds three user apps, one system
 * app and a saved selection. awaitGrid and awaitNames poll the main looper until the background
 * load reaches the RecyclerView. Each test taps rows, then reads back what AppSettings, a later
 * instance of the screen or ProxyAppsViewModel holds. The saved selection is a comma-separated
 * string of package names, expected to be written once the screen stops.
 */
package cloud.cynoza.addapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedex.gamebooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;
import cloud.brisarex.localappinfo.AppInfo;
import cloud.brisarex.localappinfo.AppInfoLoaderTest;
import core.data.apps.LocalAppInfoManager;

@RunWith(RobolectricTestRunner.class)
public class AddAppsSettingActivityExtV2Test {

    /** Lets the background load finish and its results reach the main thread. */
    static RecyclerView awaitGrid(android.app.Activity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.local_app_recyler);
        // Up to 100 polls of 20 ms, about two seconds: each sleep gives the loading thread time
        // and each idle runs what it posted. A grid still hidden after that is returned anyway.
        for (int i = 0; i < 100 && grid.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    /** Waits until the grid lists the names the screen's reload of the installed apps gives. */
    static RecyclerView awaitNames(android.app.Activity activity, String expected) throws InterruptedException {
        RecyclerView grid = awaitGrid(activity);
        // The grid can already be visible with an older list, so this keeps polling until the rows
        // match. It then asserts, so a timeout fails showing both strings.
        for (int i = 0; i < 100 && !names(grid).toString().equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, names(grid).toString());
        return grid;
    }

    static List<String> names(RecyclerView grid) {
        List<String> res = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only attached children are read, so this lists the rows laid out on screen, not
            // every adapter item.
            res.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_allow_proxy_app)).getText().toString());
        }
        return res;
    }

    @Before
    public void setUp() {
        AppInfoLoaderTest.install("com.example.beta", "Beta", 0);
        AppInfoLoaderTest.install("com.example.alpha", "Alpha", 0);
        AppInfoLoaderTest.install("com.example.gamma", "Gamma", 0);
        // A plain system app, expected never to appear in the grid.
        AppInfoLoaderTest.install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        // A set saved on an earlier visit.
        AppSettings.getInstance().setAddAppsListStr("com.example.gamma");
        AppSettings.getInstance().setAddAppsHadSetup(true);
    }

    @Test
    public void listsInstalledAppsSelectedFirstAndSavesATapForTheNextVisitAndHome() throws Exception {
        ActivityController<AddAppsSettingActivityExtV2> controller =
                Robolectric.buildActivity(AddAppsSettingActivityExtV2.class).setup();
        RecyclerView grid = awaitGrid(controller.get());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_proxy_apps_loading).getVisibility());
        // Gamma leads because it is selected, the unselected apps follow in name order, and Phone
        // is absent.
        assertEquals("[Gamma, Alpha, Beta]", names(grid).toString());

        View alpha = grid.getChildAt(1);
        // The tap selects Alpha: its button changes to Remove, the row takes the accent colour and
        // a toast shows the app name.
        alpha.findViewById(R.id.select_bg_rl).performClick();
        assertEquals("Remove", ((TextView) alpha.findViewById(R.id.operate_tv)).getText().toString());
        assertEquals(ContextCompat.getColor(controller.get(), R.color.colorAccentSecondary),
                ((ColorDrawable) alpha.getBackground()).getColor());
        assertEquals("Alpha", ShadowToast.getTextOfLatestToast());

        // Stopping and destroying the screen, then idling, lets the selection be written before
        // the next instance loads it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        AddAppsSettingActivityExtV2 next = Robolectric.buildActivity(AddAppsSettingActivityExtV2.class).setup().get();
        // Reloaded in load order, the picked apps first.
        RecyclerView again = awaitNames(next, "[Alpha, Gamma, Beta]");
        // Alpha, picked last, leads the grid here, while the home list below keeps the order the
        // apps were picked in.
        assertEquals("Remove", ((TextView) again.getChildAt(0).findViewById(R.id.operate_tv)).getText().toString());
        // What the home pager shows: the picked games, in the order they were picked.
        List<AppInfo> home = new ProxyAppsViewModel(RuntimeEnvironment.getApplication()).getApps().getValue();
        // Two entries, Gamma then Alpha, the order of picking.
        assertEquals(2, home.size());
        assertEquals("Gamma", home.get(0).name);
        assertEquals("Alpha", home.get(1).name);
    }

    @Test
    public void aTapBeforeTheScreensReloadArrivesIsKept() throws Exception {
        ActivityController<AddAppsSettingActivityExtV2> controller =
                Robolectric.buildActivity(AddAppsSettingActivityExtV2.class).setup();
        RecyclerView grid = awaitGrid(controller.get());
        // Row 1 is Alpha, tapped while the screen's own reload may still be pending.
        grid.getChildAt(1).findViewById(R.id.select_bg_rl).performClick();

        // The reload finishing after the tap publishes the set saved before it.
        final List<Object> published = new ArrayList<>();
        LocalAppInfoManager manager = LocalAppInfoManager.getInstance(controller.get());
        // observeForever delivers any current value at once, so the loop waits for a second entry,
        // the one published by refresh.
        manager.getSelectedPackagesLive().observeForever(published::add);
        manager.refresh();
        for (int i = 0; i < 100 && published.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping the screen saves the selection. The expected string shows the later reload did
        // not drop the tap, with Alpha kept after Gamma.
        controller.pause().stop();

        assertEquals("com.example.gamma,com.example.alpha", AppSettings.getInstance().getAddAppsListStr());
    }

    @Test
    public void removingEveryAppSavesAnEmptySet() throws Exception {
        ActivityController<AddAppsSettingActivityExtV2> controller =
                Robolectric.buildActivity(AddAppsSettingActivityExtV2.class).setup();
        RecyclerView grid = awaitGrid(controller.get());
        // Row 0 is Gamma, the only saved pick, so this tap empties the selection.
        grid.getChildAt(0).findViewById(R.id.select_bg_rl).performClick();
        assertEquals("Add", ((TextView) grid.getChildAt(0).findViewById(R.id.operate_tv)).getText().toString());

        controller.pause().stop();

        // An empty selection is stored as an empty string, and the view model then lists no apps.
        assertEquals("", AppSettings.getInstance().getAddAppsListStr());
        assertTrue(new ProxyAppsViewModel(RuntimeEnvironment.getApplication()).getApps().getValue().isEmpty());
    }

    @Test
    public void aGameInstalledWhileTheAppRunsIsListedTheNextTimeTheScreenOpens() throws Exception {
        ActivityController<AddAppsSettingActivityExtV2> first =
                Robolectric.buildActivity(AddAppsSettingActivityExtV2.class).setup();
        awaitGrid(first.get());
        first.pause().stop().destroy();
        // Installed after the first screen closed, so only a fresh load can see it.
        AppInfoLoaderTest.install("com.example.delta", "Delta", 0);

        // Delta takes its name-order place among the unselected apps, after Beta.
        awaitNames(Robolectric.buildActivity(AddAppsSettingActivityExtV2.class).setup().get(), "[Gamma, Alpha, Beta, Delta]");
    }
}
