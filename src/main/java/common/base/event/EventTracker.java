/*
 * Writes each event as one info-level log line: the name, a space, then the property map.
 */
package common.base.event;

import android.util.Log;

import java.util.Map;

/**
 * Analytics events. No analytics service is joined, so each event is written to the log
 * (tag "EventTracker") as its name and properties.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void track(String name, Map<String, Object> props) {
        // A null map is logged as {}.
        Log.i(TAG, name + " " + (props == null ? "{}" : props.toString()));
    }
}
