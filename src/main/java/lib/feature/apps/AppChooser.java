/*
 * Starts the add-apps screen with the activity's own startActivity, not through ActivityLauncher.
 */
package lib.feature.apps;

import android.app.Activity;
import android.content.Intent;

import cloud.cynoza.addapps.AddAppsSettingActivityExtV2;

/**
 * Opens the add-apps screen, where the user picks the games to boost.
 */
public class AppChooser {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, AddAppsSettingActivityExtV2.class));
    }
}
