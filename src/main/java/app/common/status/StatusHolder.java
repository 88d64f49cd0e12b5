/*
 * Lazily created singleton that exposes a title and a subtitle read from ServerPreferences as
 * LiveData. The constructor loads both once, and refresh reloads them. Observers of getTitle and
 * getSubtitle receive each new value.
 */
package app.common.status;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import lib.booster.server.ServerPreferences;

public class StatusHolder {
    private static StatusHolder instance = null;
    private Context appContext;
    private MutableLiveData<String> titleLive = new MutableLiveData<>();
    private MutableLiveData<String> subtitleLive = new MutableLiveData<>();

    private StatusHolder(@NonNull Context context) {
        this.appContext = context;
        refresh();
    }

    public static synchronized StatusHolder getInstance(@NonNull Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold on to an activity.
            instance = new StatusHolder(context.getApplicationContext());
        }
        return instance;
    }

    public LiveData<String> getTitle() {
        return titleLive;
    }

    public LiveData<String> getSubtitle() {
        return subtitleLive;
    }

    /**
     * Uses setValue, which LiveData requires on the main thread. The first call happens inside the
     * constructor, so the first getInstance call must also be on the main thread.
     */
    public void refresh() {
        titleLive.setValue(ServerPreferences.getTitle(appContext));
        subtitleLive.setValue(ServerPreferences.getSubtitle(appContext));
    }
}
