package com.belnedex.home;

import com.cloud.vip.ad.AdCallback;
import com.belnedex.gamebooster.R;

import lib.booster.stats.event.RewardStats;
import lib.booster.ui.DurationFormatter;
import lib.common.util.ToastHelper;

/**
 * Loading is cancelled once the ad reports its state. On close with a reward, the flag stays set
 * and only the result text is shown. The dialog's next click adds minutes times the multiplier.
 */
final class UpgradeRewardAdListener extends AdCallback {

    final UpgradeAddTimeListener outer;

    UpgradeRewardAdListener(UpgradeAddTimeListener outer) {this.outer = outer;}

    @Override
    public void onAdStateChanged(boolean ready) {
        super.onAdStateChanged(ready);
        outer.activity.cancelLoading();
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
        // Nothing happens on close without a reward. No time is added in this callback.
        if (outer.activity.rewardEarned) {
            outer.dialog.showResult(outer.activity.getString(R.string.str_congratulations) + " x" + outer.activity.rewardMultiplier,
                    outer.activity.getString(R.string.str_connection_add_time_info, DurationFormatter.formatDuration(outer.minutes * outer.activity.rewardMultiplier)));
        }
    }

    @Override
    public void onAdFailed(String error) {
        super.onAdFailed(error);
        ToastHelper.showText("Show rewarded ad failed. @" + error);
    }
}
