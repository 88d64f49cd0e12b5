package cloud.brisarex.localappinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoLoaderTest {

    private static void install(Context context, String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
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
    public void listsUserAndUpdatedSystemAppsByNameIgnoringCase_withoutThisApp() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.beta", "beta", 0);
        install(context, "com.example.alpha", "Alpha", 0);
        install(context, "com.example.system", "Settings", ApplicationInfo.FLAG_SYSTEM);
        install(context, "com.example.updated", "Camera",
                ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        assertEquals(Arrays.asList("Alpha", "beta", "Camera"), names(AppInfoLoader.loadInstalledApps(context)));
        assertEquals(3, AppInfoLoader.loadInstalledAppMap(context).size());
    }

    @Test
    public void commonArrayListStaysInNameOrderAfterEachChange() {
        CommonArrayList list = new CommonArrayList();
        AppInfo zeta = app("zeta");
        list.add(zeta);
        list.add(app("Beta"));
        list.add(0, app("gamma"));
        list.addAll(Arrays.asList(app("alpha"), app("Delta")));
        assertEquals(Arrays.asList("alpha", "Beta", "Delta", "gamma", "zeta"), names(list));

        list.remove(zeta);
        list.add(7, app("omega"));
        assertEquals(Arrays.asList("alpha", "Beta", "Delta", "gamma"), names(list));
    }

    private static AppInfo app(String name) {
        AppInfo info = new AppInfo();
        info.name = name;
        return info;
    }
}
