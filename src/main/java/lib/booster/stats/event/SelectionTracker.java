/*
 * Builds a small property map for each event and hands it to StatsManager, which adds the
 * connection state. The Context parameters are accepted but never read.
 */
package lib.booster.stats.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lib.booster.stats.StatsManager;

/**
 * Server picks, connect taps and connections, with where they came from.
 */
public class SelectionTracker {

    public static void logServerSelect(String server, String from) {
        StatsManager.track("server_select", props("server", server, "from", from));
    }

    public static void logConnectClick(Context context, String from) {
        StatsManager.track("connect_click", props("from", from, null, null));
    }

    public static void logConnected(Context context, String server) {
        StatsManager.track("connected", props("server", server, null, null));
    }

    /**
     * Takes up to two pairs: a null second key skips the second pair, so connect_click carries
     * only "from". A null value is still stored under its key, because HashMap accepts null
     * values.
     */
    private static Map<String, Object> props(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> props = new HashMap<>();
        props.put(k1, v1);
        if (k2 != null) {
            props.put(k2, v2);
        }
        return props;
    }
}
