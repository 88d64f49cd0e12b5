/*
 * Process-wide holder for ad settings; getInstance ignores its context, and load reports success
 * on the calling thread before it returns.
 */
package base.common.ads.settings;

import android.content.Context;

/**
 * The ad settings of the app. They ship with the app (no settings server is joined), so a load
 * completes at once and tells the listener, when one is given.
 */
public class AdSettings {
    private static AdSettings instance;

    public interface Listener {
        void onLoaded(boolean success);
    }

    private AdSettings() {
    }

    public static synchronized AdSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AdSettings();
        }
        return instance;
    }

    public void load(Listener listener) {
        // A null listener makes load do nothing.
        if (listener != null) {
            listener.onLoaded(true);
        }
    }
}
