package cloud.cynoza.proxyapps;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import core.data.apps.LocalAppInfoManager;
import cloud.brisarex.localappinfo.AppInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Exposes the LocalAppInfoManager singleton's LiveData unchanged. The manager is obtained with the
 * application context so it does not hold this screen.
 */
public class ProxyAppsViewModel extends AndroidViewModel {
    private LocalAppInfoManager repository = null;

    public ProxyAppsViewModel(@NonNull Application application) {
        super(application);
        repository = LocalAppInfoManager.getInstance(getApplication().getApplicationContext());
    }

    public LiveData<List<AppInfo>> getAppList() {
        // Each call returns the manager's LiveData, so all observers share one stream.
        return repository.getAppListLive();
    }

    public LiveData<HashMap<String, AppInfo>> getAppMap() {
        return repository.getAppMapLive();
    }

    public LiveData<LinkedHashSet<String>> getSelectedPackages() {
        return repository.getSelectedPackagesLive();
    }
}
