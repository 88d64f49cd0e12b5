/*
 * Scans the apps known to the PackageManager and turns each user-installed or updated system app
 * into an AppInfo. It returns them either as a list sorted by label or as a map keyed by package
 * name. Both public loaders apply the same filters in the same order: skip null entries, skip
 * system apps that were never updated, skip anything createAppInfo rejects, and skip this app's
 * own package as reported by SettingsHolder. Labels and icons are loaded only in createAppInfo,
 * where running out of memory skips that one app instead of failing the scan.
 */
package cloud.brisarex.localappinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.core.util.SettingsHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppInfoLoader {

    public static List<AppInfo> loadInstalledApps(Context context) {
        List<AppInfo> res = new ArrayList<AppInfo>();
        PackageManager pm = context.getApplicationContext().getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled with their data
        // kept, and they go through the same filters.
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo appInfo = apps.get(i);
            if (appInfo == null) {
                continue;
            }
            // FLAG_SYSTEM alone is skipped, FLAG_SYSTEM together with FLAG_UPDATED_SYSTEM_APP is
            // kept, and a plain user app with neither bit is kept.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                continue;
            }

            // 创建对象
            AppInfo info = createAppInfo(appInfo, pm);
            // Drops the running app's own package so it never lists itself.
            if (info == null || TextUtils.equals(info.packageName, SettingsHolder.getInstance().getPackageName()) || TextUtils.isEmpty(info.packageName)) {
                continue;
            }
            info.selected = true;
            res.add(info);
        }
        // Orders by label with case ignored, through AppInfo.compareTo.
        sortApps(res);
        return res;
    }

    public static HashMap<String, AppInfo> loadInstalledAppMap(Context context) {
        HashMap<String, AppInfo> res = new HashMap<String, AppInfo>();
        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo appInfo = apps.get(i);
            if (appInfo == null) {
                continue;
            }
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                continue;
            }

            // 创建对象
            AppInfo info = createAppInfo(appInfo, pm);
            if (info == null || TextUtils.equals(info.packageName, SettingsHolder.getInstance().getPackageName()) || TextUtils.isEmpty(info.packageName)) {
                continue;
            }
            info.selected = true;
            // Unlike the list, the map has no order, and a second entry for the same package name
            // would replace the first.
            res.put(info.packageName, info);
        }
        return res;
    }

    /**
     * 创建AppInfo对象，如果失败，则返回null
     */
    private static AppInfo createAppInfo(ApplicationInfo info, PackageManager pm) {
        // Any of label, icon or package being empty gives null, and so does an OutOfMemoryError
        // while loading the label or icon, so callers need only a null check.
        AppInfo res = null;
        try {
            res = new AppInfo();
            res.name = info.loadLabel(pm).toString();
            res.icon = info.loadIcon(pm);
            res.packageName = info.packageName;
            if (TextUtils.isEmpty(res.name) || res.icon == null || TextUtils.isEmpty(res.packageName)) {
                res = null;
            }
        } catch (OutOfMemoryError ignored) {
            res = null;
        }
        return res;
    }

    /**
     * 对list做排序
     */
    private static void sortApps(List<AppInfo> list) {
        // Delegates to compareTo, giving the same order as sorting by label.
        Collections.sort(list, new Comparator<AppInfo>() {

            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                return o1.compareTo(o2);
            }
        });
    }
}
