/*
 * Gives the activity LiveData from the LocalAppInfoManager singleton. The singleton is fetched
 * with the application context, so the ViewModel keeps no activity reference even though it can
 * outlive one. Each method only forwards to the repository. getInstalledApps and getAppListLive
 * make the same repository call.
 */
package cloud.cynoza.addapps;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cloud.brisarex.localappinfo.AppInfo;

import core.data.apps.LocalAppInfoManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class ProxyAppsViewModel extends AndroidViewModel {

    private LocalAppInfoManager repository = null;

    public ProxyAppsViewModel(@NonNull Application application) {
        super(application);
        repository = LocalAppInfoManager.getInstance(getApplication().getApplicationContext());
    }

    public LiveData<List<AppInfo>> getInstalledApps() {
        return repository.getAppListLive();
    }

    public LiveData<LinkedHashSet<String>> getSelectedPackagesLive() {
        return repository.getSelectedPackagesLive();
    }

    /**
     * Same source as getInstalledApps. The settings activity observes this one.
     */
    public LiveData<List<AppInfo>> getAppListLive() {
        return repository.getAppListLive();
    }

    public LiveData<HashMap<String,AppInfo>> getAppMapLive() {
        return repository.getAppMapLive();
    }

    /**
     * The picked apps, for the home pager.
     */
    public LiveData<List<AppInfo>> getApps() {
        return repository.getApps();
    }
}
