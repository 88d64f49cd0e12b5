/*
 * Every event goes through track, which copies the caller's properties and adds the connection
 * state most recently given to setConnected. logEvent names an event from a number, so 7 becomes
 * event_7 with no other properties.
 */
package lib.booster.stats;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.base.event.EventTracker;

/**
 * The home screen's analytics: numbered events, each carrying whether the VPN is connected.
 */
public class StatsManager {
    /**
     * Static and shared by all callers; false until setConnected is first called.
     */
    private static boolean connected;

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static void logEvent(int code) {
        track("event_" + code, null);
    }

    /** Reports one event through the app's tracker, with the connection state added. */
    public static void track(String name, Map<String, Object> props) {
        // Copying leaves the caller's map untouched and lets null stand for no properties; the
        // connected entry overwrites any the caller passed.
        Map<String, Object> all = new HashMap<>(props == null ? Collections.<String, Object>emptyMap() : props);
        all.put("connected", connected);
        EventTracker.track(name, all);
    }
}
