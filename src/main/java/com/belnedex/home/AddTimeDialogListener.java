/*
 * Handles the buttons of the add-time ad dialog. The positive button only dismisses the dialog.
 * The neutral button requests a rewarded ad through AddTimeRewardAdListener, which reads the
 * activity, dialog and minutes held here, and then logs the click and the ad request.
 */
package com.belnedex.home;

import cloud.brisarex.dialog.AddTimeAdDialog;
import cloud.brisarex.dialog.SimpleDialogListener;

import app.ads.config.AdManager;

import lib.booster.stats.event.ClickStats;
import lib.booster.stats.event.RewardStats;

final class AddTimeDialogListener extends SimpleDialogListener {

    final HomeActivity activity;
    final AddTimeAdDialog dialog;
    final int minutes;

    AddTimeDialogListener(HomeActivity activity, AddTimeAdDialog dialog, int minutes) {
        this.activity = activity;
        this.dialog = dialog;
        this.minutes = minutes;
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        dialog.dismiss();
    }

    @Override
    public void onNeutralClick() {
        super.onNeutralClick();
        AdManager.getInstance().showRewardedAd(new AddTimeRewardAdListener(this), 20000);
        ClickStats.logWatchAdClick();
        RewardStats.logAdRequest();
    }
}
