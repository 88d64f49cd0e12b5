/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): MobileAds. Nothing to start. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
