/*
 * Keeps four LiveData values: the installed list, an installed map by package, the picked package
 * set, and the picked installed apps. refresh fills all four from a loader callback.
 * updateSelectedApps republishes only the two picked values, built over the last map. Reading any
 * LiveData getter first starts a load if none has begun.
 */
package core.data.apps;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.settings.AppSettings;
import cloud.brisarex.app.CommonApplication;
import cloud.brisarex.localappinfo.AppInfo;
import cloud.brisarex.localappinfo.AppInfoLoader;
import cloud.brisarex.localappinfo.AppListManager;
import cloud.brisarex.localappinfo.AppsLoadedListener;
import lib.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The one repository of the app lists: the installed apps (AppInfoLoader), and the set of apps the
 * user picked, stored in AppSettings' add-apps list. Until a set has been saved (the add-apps
 * setup flag), the picked set is the configured games of AppListManager that are installed.
 * The add-apps screen, the proxy-apps screen and the home pager all read this one set.
 */
public class LocalAppInfoManager {
    private static final String SEPARATOR = ",";
    /**
     * Volatile so the double-checked getInstance sees a fully built instance.
     */
    private static volatile LocalAppInfoManager instance;

    private final Context context;
    private final MutableLiveData<List<AppInfo>> appList = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, AppInfo>> appMap = new MutableLiveData<>();
    private final MutableLiveData<LinkedHashSet<String>> selectedPackages = new MutableLiveData<>();
    private final MutableLiveData<List<AppInfo>> selectedApps = new MutableLiveData<>();
    /**
     * Replaced whole by the loader callback and never changed in place; it is empty until that
     * callback first runs.
     */
    private volatile LinkedHashSet<String> defaultPackages = new LinkedHashSet<>();
    /**
     * Set first, so later getter calls skip loadOnce's refresh; refresh itself reloads each time
     * it is called.
     */
    private volatile boolean loadStarted = false;

    private LocalAppInfoManager(Context context) {
        this.context = context;
    }

    /**
     * One instance per running application; a new application (a restarted process) gets a new one.
     */
    public static LocalAppInfoManager getInstance(Context context) {
        Context app = CommonApplication.getContext();
        if (app == null) {
            app = context.getApplicationContext();
        }
        // Checked again under the lock, so two threads that both saw a mismatch build only one
        // instance.
        if (instance == null || instance.context != app) {
            synchronized (LocalAppInfoManager.class) {
                if (instance == null || instance.context != app) {
                    instance = new LocalAppInfoManager(app);
                }
            }
        }
        return instance;
    }

    /**
     * A new set each call, read from the settings; callers may change it freely.
     */
    public LinkedHashSet<String> getSelectedPackages() {
        // Before setup the defaults are copied, so callers that change the result never touch
        // defaultPackages.
        if (!AppSettings.getInstance().isAddAppsHadSetup()) {
            return new LinkedHashSet<>(defaultPackages);
        }
        LinkedHashSet<String> res = new LinkedHashSet<>();
        String stored = AppSettings.getInstance().getAddAppsListStr();
        if (!TextUtils.isEmpty(stored)) {
            // Empty pieces are dropped and repeats keep their first place: "a,,b,a" gives {a, b}.
            for (String pkg : stored.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(pkg)) {
                    res.add(pkg);
                }
            }
        }
        return res;
    }

    /**
     * Stores the set in the settings. updateSelectedApps tells the observers.
     */
    public void setSelectedPackages(LinkedHashSet<String> packages) {
        // Only the string is written and the add-apps setup flag is left as it is; while the flag
        // is unset, getSelectedPackages still returns the defaults.
        AppSettings.getInstance().setAddAppsListStr(TextUtils.join(SEPARATOR, packages));
    }

    /**
     * Publishes the set and the picked apps built from it over the last loaded app map.
     */
    public void updateSelectedApps(LinkedHashSet<String> packages) {
        // Copied so later edits by the caller do not alter the published set.
        LinkedHashSet<String> copy = new LinkedHashSet<>(packages);
        publish(selectedPackages, copy);
        // Uses appMap's current value, which is null before the first load lands and then gives an
        // empty list.
        publish(selectedApps, buildSelectedApps(copy, appMap.getValue()));
    }

    /**
     * Reloads the installed apps and the configured games off the main thread, then publishes the
     * list, the map, the picked set and the picked apps.
     */
    public void refresh() {
        loadStarted = true;
        AppListManager.setListener(new AppsLoadedListener() {
            @Override
            public void onAppsLoaded(List<AppInfo> localApps) {
                LinkedHashSet<String> defaults = new LinkedHashSet<>();
                for (AppInfo app : localApps) {
                    defaults.add(app.packageName);
                }
                // Stored before the getSelectedPackages call below, which reads it when no set has
                // been saved.
                defaultPackages = defaults;
                List<AppInfo> apps = AppInfoLoader.loadInstalledApps(context);
                HashMap<String, AppInfo> map = new HashMap<>();
                for (AppInfo app : apps) {
                    map.put(app.packageName, app);
                }
                LinkedHashSet<String> selected = getSelectedPackages();
                // postValue works from any thread. selectedApps is built from the local map,
                // because appMap's posted value may not be set yet.
                appMap.postValue(map);
                appList.postValue(apps);
                selectedPackages.postValue(selected);
                selectedApps.postValue(buildSelectedApps(selected, map));
            }
        });
        AppListManager.refreshConfigAsync();
    }

    /**
     * The lists below load on first use when nobody has called refresh yet.
     */
    private void loadOnce() {
        if (!loadStarted) {
            refresh();
        }
    }

    public LiveData<List<AppInfo>> getAppListLive() {
        loadOnce();
        return appList;
    }

    public LiveData<HashMap<String, AppInfo>> getAppMapLive() {
        loadOnce();
        return appMap;
    }

    public LiveData<LinkedHashSet<String>> getSelectedPackagesLive() {
        loadOnce();
        return selectedPackages;
    }

    /**
     * The picked apps that are installed, in the order they were picked.
     */
    public LiveData<List<AppInfo>> getApps() {
        loadOnce();
        return selectedApps;
    }

    /**
     * Keeps the set's order and skips packages missing from the map: {a, b, c} over a map of a and
     * c gives [a, c]. A null map gives an empty list.
     */
    private static List<AppInfo> buildSelectedApps(LinkedHashSet<String> packages, HashMap<String, AppInfo> map) {
        List<AppInfo> res = new ArrayList<>();
        if (map == null) {
            return res;
        }
        for (String pkg : packages) {
            AppInfo app = map.get(pkg);
            if (app != null) {
                res.add(app);
            }
        }
        return res;
    }

    private static <T> void publish(MutableLiveData<T> live, T value) {
        // On the main thread the value is set at once, so a following getValue sees it; from other
        // threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            live.setValue(value);
        } else {
            live.postValue(value);
        }
    }
}
