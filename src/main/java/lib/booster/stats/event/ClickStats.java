/*
 * Sends one event per home-screen tap under a fixed name. None passes properties of its own, so
 * each event carries only the connection state that StatsManager adds.
 */
package lib.booster.stats.event;

import lib.booster.stats.StatsManager;

/**
 * Taps on the home screen's buttons.
 */
public class ClickStats {

    public static void logWatchAdClick() {
        StatsManager.track("click_watch_ad", null);
    }

    public static void logAddSixtyMinutes() {
        StatsManager.track("click_add_sixty_minutes", null);
    }

    public static void logStopBooster() {
        StatsManager.track("click_stop_booster", null);
    }

    public static void logStopLater() {
        StatsManager.track("click_stop_later", null);
    }

    public static void logAddTimeClick() {
        StatsManager.track("click_add_time", null);
    }

    public static void logMoreTimeClick() {
        StatsManager.track("click_more_time", null);
    }
}
