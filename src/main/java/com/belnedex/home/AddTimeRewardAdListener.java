package com.belnedex.home;

import com.cloud.vip.ad.AdCallback;
import com.belnedex.gamebooster.R;

import lib.booster.stats.event.RewardStats;
import lib.common.util.ToastHelper;

/**
 * Callback for the rewarded ad started from AddTimeAdDialog's neutral button. The reward flag
 * lives on the activity. On close with a reward, the ad dialog is dismissed, the rewarded-time
 * dialog opens for the same minutes and the flag is cleared. A close without a reward only shows a
 * toast.
 */
final class AddTimeRewardAdListener extends AdCallback {

    final AddTimeDialogListener outer;

    AddTimeRewardAdListener(AddTimeDialogListener outer) {this.outer = outer;}

    @Override
    public void onAdStateChanged(boolean ready) {
        super.onAdStateChanged(ready);
        if (!ready) {
            ToastHelper.showRes(R.string.video_not_ready_try_it_later);
        } else {
            RewardStats.logAdShown();
        }
    }

    @Override
    public void onAdRewarded() {
        super.onAdRewarded();
        outer.activity.rewardEarned = true;
        RewardStats.logAdRewarded();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (outer.activity.rewardEarned) {
            outer.dialog.dismiss();
            outer.activity.showAddTimeDialog(outer.minutes);
            outer.activity.rewardEarned = false;
        } else {
            ToastHelper.showRes(R.string.reward_ad_not_watch_full);
        }
    }

    @Override
    public void onAdFailed(String error) {
        super.onAdFailed(error);
        ToastHelper.showText("Show rewarded ad failed. @" + error);
    }
}
