/*
 * Sends a first_open event with no properties whenever AppSettings.consumeFirstOpen reports true
 * on home-screen creation; the activity argument is not used.
 */
package cloud.brisarex.app;

import android.app.Activity;

import app.settings.AppSettings;
import common.base.event.EventTracker;

/**
 * Marks the app's first open once the home screen is created.
 */
public class AppStartupHelper {

    public static void onHomeCreated(Activity activity) {
        if (AppSettings.getInstance().consumeFirstOpen()) {
            EventTracker.track("first_open", null);
        }
    }
}
