/*
 * Sends a fixed-name event for each step of the add-time flow, from the two offer dialogs to the
 * rewarded ad's request, display and reward. Each event carries only StatsManager's connection
 * state.
 */
package lib.booster.stats.event;

import lib.booster.stats.StatsManager;

/**
 * The add-time offers and their rewarded ads.
 */
public class RewardStats {

    public static void logConfirmDialogShown() {
        StatsManager.track("reward_confirm_dialog_shown", null);
    }

    public static void logMoreTimeDialogShown() {
        StatsManager.track("reward_more_time_dialog_shown", null);
    }

    public static void logAdRequest() {
        StatsManager.track("reward_ad_request", null);
    }

    public static void logAdShown() {
        StatsManager.track("reward_ad_shown", null);
    }

    public static void logAdRewarded() {
        StatsManager.track("reward_ad_rewarded", null);
    }
}
