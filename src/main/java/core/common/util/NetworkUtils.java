/*
 * Reports the type of the active network, or -1 when there is none.
 */
package core.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network.
 */
public class NetworkUtils {
    /** The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE...), or -1 when offline. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service also reads as offline.
        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as offline.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
