/*
 * Screens call apply while being created; its only step passes the activity to LocaleHelper to set
 * the layout direction.
 */
package lib.booster.ui;

import android.app.Activity;

import app.settings.LocaleHelper;

/**
 * Applies the app's UI settings to a screen as it is created.
 */
public class UiSetup {

    /** Lays the window out in the direction of the in-app language. */
    public static void apply(Activity activity) {
        LocaleHelper.syncLayoutDirection(activity);
    }
}
