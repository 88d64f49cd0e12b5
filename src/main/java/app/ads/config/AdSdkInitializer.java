/*
 * Starts the Mobile Ads SDK at most once per process. A null application returns before the flag
 * is set, so a later call with a real application still starts it.
 */
package app.ads.config;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK the placements load from (AdMob) when the activity side of AdManager is set
 * up, once per process.
 */
public class AdSdkInitializer {
    private static boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        MobileAds.initialize(application);
    }
}
