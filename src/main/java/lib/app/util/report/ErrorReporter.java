/*
 * Logs the code as an error and then sends it as the "code" property of one error_report event, so
 * the log line and the tracked event always carry the same number.
 */
package lib.app.util.report;

import java.util.HashMap;
import java.util.Map;

import base.util.log.Logger;
import common.base.event.EventTracker;

/**
 * Reports an int-coded fault (1: no VipService registered, 1001: no activity to show an ad on)
 * to the log and the event tracker.
 */
public class ErrorReporter {
    public static final String EVENT = "error_report";

    public static void report(int code) {
        Logger.e("error report " + code);
        Map<String, Object> props = new HashMap<>();
        props.put("code", code);
        EventTracker.track(EVENT, props);
    }
}
