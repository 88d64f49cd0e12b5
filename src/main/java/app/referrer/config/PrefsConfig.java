/*
 * Names a SharedPreferences file and open mode; the static config field, not final, selects the
 * private "app_settings" file that PreferenceStore opens.
 */
package app.referrer.config;

import android.content.Context;

/**
 * Where the app's preferences live: the SharedPreferences file name and mode.
 */
public class PrefsConfig {
    public static PrefsConfig config = new PrefsConfig("app_settings", Context.MODE_PRIVATE);

    private final String name;
    private final int mode;

    public PrefsConfig(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }
}
