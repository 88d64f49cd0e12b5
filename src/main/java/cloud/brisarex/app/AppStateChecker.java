/*
 * Decides whether the booster is blocked by reading the network type from NetworkUtils. Through
 * check, it tells the user with a toast when it is.
 */
package cloud.brisarex.app;

import android.app.Activity;
import android.content.Context;

import com.belnedex.gamebooster.R;

import core.common.util.NetworkUtils;
import lib.common.util.ToastHelper;

/**
 * Whether the booster can start: it needs a network to test and reach the servers.
 */
public class AppStateChecker {
    private final Activity activity;

    public AppStateChecker(Activity activity) {
        this.activity = activity;
    }

    /** Tells the user when the booster can't start. */
    public void check() {
        if (isBlocked(activity)) {
            ToastHelper.showText(activity, activity.getString(R.string.home_no_network));
        }
    }

    public static boolean isBlocked(Context context) {
        // Only a type of -1 counts as no network; any other value, including types the app does
        // not know, counts as usable.
        return NetworkUtils.getNetworkType(context) == -1;
    }
}
