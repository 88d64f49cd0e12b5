/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): OnUserEarnedRewardListener. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
