/*
 * Formats minutes and milliseconds in the US locale, so the digits stay the same whatever the
 * device language.
 */
package lib.booster.ui;

import java.util.Locale;

/**
 * Texts for the boosted time: a number of minutes, and the countdown.
 */
public class DurationFormatter {

    public static String formatDuration(int minutes) {
        return String.format(Locale.US, "%d min", minutes);
    }

    /**
     * The countdown as hours, minutes and seconds, for example 3725000 ms as "01:02:05".
     */
    public static String formatTime(long ms) {
        // Negative input shows as 00:00:00, and hours are not capped, so 360000000 ms prints as
        // 100:00:00.
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
