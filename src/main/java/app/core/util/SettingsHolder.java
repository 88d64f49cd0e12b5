/*
 * Gives app-wide values read from the context CommonApplication exposes. Nothing is cached, so
 * each call asks the current context, and the single instance carries no state.
 */
package app.core.util;

import android.content.Context;

import cloud.brisarex.app.CommonApplication;
import com.belnedex.gamebooster.R;

/**
 * App-wide values taken from the running application: its context, package name and share text.
 */
public class SettingsHolder {
    private static final SettingsHolder instance = new SettingsHolder();

    public static SettingsHolder getInstance() {
        return instance;
    }

    public static Context getContext() {
        return CommonApplication.getContext();
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    /** The text shared by "share app": the app's name and its store page. */
    public String getShareContent() {
        Context context = getContext();
        // Fills share_content's two format arguments with the app name first and the package name
        // second.
        return context.getString(R.string.share_content, context.getString(R.string.app_name), context.getPackageName());
    }
}
