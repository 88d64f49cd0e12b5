/*
 * Handles the two buttons of the add-time confirm dialog and shares the activity's rewardEarned
 * flag with ConfirmRewardAdListener. The negative button first starts a rewarded ad, and that
 * listener sets the flag. A later click on either button then adds the multiplied minutes, clears
 * the flag and dismisses the dialog.
 */
package com.belnedex.home;

import cloud.brisarex.dialog.AddTimeConfirmDialog;
import cloud.brisarex.dialog.SimpleDialogListener;

import com.belnedex.gamebooster.R;

import app.ads.config.AdManager;

import lib.booster.stats.event.ClickStats;
import lib.booster.stats.event.RewardStats;

final class ConfirmAddTimeListener extends SimpleDialogListener {

    final HomeActivity activity;
    final int minutes;
    final AddTimeConfirmDialog dialog;

    ConfirmAddTimeListener(HomeActivity activity, int minutes, AddTimeConfirmDialog dialog) {
        this.activity = activity;
        this.minutes = minutes;
        this.dialog = dialog;
    }

    /**
     * With a reward, the minutes are multiplied, so 30 with a multiplier of 2 adds 60. Without
     * one, the base time is added and the add-time ad reloaded. The flag is cleared either way.
     */
    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        if (activity.rewardEarned) {
            activity.addTimeAndRefresh(minutes * activity.rewardMultiplier);
        } else {
            activity.addTimeAndRefreshFallback(minutes);
            ClickStats.logAddTimeClick();
        }
        activity.rewardEarned = false;
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick() {
        super.onNegativeClick();
        if (activity.rewardEarned) {
            activity.addTimeAndRefresh(minutes * activity.rewardMultiplier);
            activity.rewardEarned = false;
            dialog.dismiss();
            return;
        }

        // The loading view shown here is cancelled by ConfirmRewardAdListener once the ad reports
        // its state. The dialog stays open so the result text can be shown in it.
        activity.showLoading(activity.getString(R.string.common_loading), false);

        AdManager.getInstance().showRewardedAd(new ConfirmRewardAdListener(this), 20000);

        ClickStats.logMoreTimeClick();
        RewardStats.logAdRequest();
    }
}
