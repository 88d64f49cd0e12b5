/*
 * Checks AppInfoLoader against packages registered in Robolectric's shadow package manager.
 * install builds a PackageInfo carrying a label and flags, and the test compares the name list and
 * the package map the loader returns. Other tests reuse install to seed installed apps.
 */
package cloud.brisarex.localappinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoLoaderTest {

    /** Installs a package the way the device lists it; the label may be any CharSequence. */
    public static void install(String pkg, CharSequence label, int flags) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label used when no label resource is set, which lets a test
        // pass a SpannableString instead of a plain String.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Registering through the shadow makes the package visible to the application's
        // PackageManager for the rest of the test.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> res = new ArrayList<>();
        for (AppInfo app : apps) {
            res.add(app.name);
        }
        return res;
    }

    @Test
    public void listsUserAndUpdatedSystemAppsByName() {
        install("com.example.zeta", "zeta", 0);
        install("com.example.alpha", "Alpha", 0);
        install("com.example.styled", new SpannableString("Mid Game"), 0);
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        // With FLAG_SYSTEM alone, Settings is left out. Adding FLAG_UPDATED_SYSTEM_APP keeps Maps
        // in the result, as the expected list shows.
        install("com.google.maps", "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        Context context = RuntimeEnvironment.getApplication();
        // The result is expected in name order, with the five installed packages reduced to four.
        List<AppInfo> apps = AppInfoLoader.loadInstalledApps(context);

        // No plain system app and not this app itself; a styled label no longer aborts the load.
        assertEquals("[Alpha, Maps, Mid Game, zeta]", names(apps).toString());
        // The map is keyed by package name, and its four entries show that it applies the same
        // filtering as the list.
        assertEquals(4, AppInfoLoader.loadInstalledAppMap(context).size());
        assertEquals("zeta", AppInfoLoader.loadInstalledAppMap(context).get("com.example.zeta").name);
    }
}
