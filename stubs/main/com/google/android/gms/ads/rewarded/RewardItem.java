/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): rewarded.RewardItem (the type only). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
