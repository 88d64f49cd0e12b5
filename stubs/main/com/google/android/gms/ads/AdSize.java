/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): AdSize. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Always 50 high; the SDK sizes it per device.
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
