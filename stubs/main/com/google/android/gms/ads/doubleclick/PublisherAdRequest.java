/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): doubleclick.PublisherAdRequest. */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
