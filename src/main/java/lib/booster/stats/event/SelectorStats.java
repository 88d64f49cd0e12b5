/*
 * Sends the selector_show event, which carries only the connection state.
 */
package lib.booster.stats.event;

import lib.booster.stats.StatsManager;

public class SelectorStats {

    public static void logShow() {
        StatsManager.track("selector_show", null);
    }
}
