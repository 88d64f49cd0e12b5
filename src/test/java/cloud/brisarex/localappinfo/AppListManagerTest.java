/*
 * Checks AppListManager.launchApp against a package made to look launchable. installGame registers
 * the package, its MainActivity and a MAIN/LAUNCHER intent filter in the shadow package manager.
 * Each test then reads the next activity the Application was asked to start.
 */
package cloud.brisarex.localappinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {

    /**
     * exported is the only input the tests vary. The rest builds what the package manager needs to
     * resolve a launcher activity for pkg.
     */
    private static void installGame(String pkg, boolean exported) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".MainActivity";
        activity.exported = exported;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The activity shares the package's ApplicationInfo so both records describe the same app.
        activity.applicationInfo = info.applicationInfo;
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // This filter is what lets a MAIN/LAUNCHER query resolve to the activity registered above.
        pm.addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
    }

    @Test
    public void launchAppStartsTheLauncherActivity() {
        installGame("com.example.game", true);

        // launchApp takes only a package name, and the start is recorded on the Application rather
        // than on any activity.
        AppListManager.launchApp("com.example.game");

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.game", "com.example.game.MainActivity"), started.getComponent());
        // The mask checks the NEW_TASK bit alone, so any other flags set on the intent do not
        // affect the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void launchAppStartsNothingForAHiddenActivityOrUnknownPackage() {
        installGame("com.example.hidden", false);

        AppListManager.launchApp("com.example.hidden");
        // "add" is not installed at all. Together the two calls cover both failure paths: an
        // unexported activity and an unknown package.
        AppListManager.launchApp("add");

        // Null means neither call started an activity, and reaching this line means neither threw.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
