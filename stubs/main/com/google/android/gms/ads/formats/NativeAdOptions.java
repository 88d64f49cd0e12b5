/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): formats.NativeAdOptions. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
