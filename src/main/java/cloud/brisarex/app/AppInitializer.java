/*
 * Reports the install once. The first call gathers the stored referrer URL and install time into a
 * property map and sends them through EventTracker as an install event. It then sets a flag in
 * AppSettings, so every later call returns at once.
 */
package cloud.brisarex.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.settings.AppSettings;
import common.base.event.EventTracker;

/**
 * Work done once the home screen exists: the install is reported once, with its referrer.
 */
public class AppInitializer {

    public static void init(Activity activity) {
        AppSettings settings = AppSettings.getInstance();
        if (settings.isDoneInstallStatistics()) {
            return;
        }
        Map<String, Object> props = new HashMap<>();
        props.put("referrer", settings.getReferrerUrl());
        props.put("install_time", settings.getReferrerInstallTime());
        EventTracker.track("install", props);
        // The flag is set only after track returns, so if track throws, the next call tries the
        // report again.
        settings.setDoneInstallStatistics(true);
    }
}
