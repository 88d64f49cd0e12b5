package app.common.status;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

import app.common.speedtest.ServerPreferences;

/**
 * Lazy singleton that holds only the application context, so the static instance keeps no Activity
 * alive.
 */
public class StatusHolder {
    private static StatusHolder instance = null;
    private Context appContext;
    private r<String> titleLive = new r<>();
    private r<String> subtitleLive = new r<>();

    private StatusHolder(@NonNull Context context) {
        this.appContext = context;
        // Both values are filled at creation so the first observers get data; call refresh again
        // after ServerPreferences change.
        refresh();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized StatusHolder getInstance(@NonNull Context context) {
        if (instance == null) {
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

    public void refresh() {
        titleLive.p(ServerPreferences.getTitle(appContext));
        subtitleLive.p(ServerPreferences.getSubtitle(appContext));
    }
}
