/* Stand-in for Google Mobile Ads (play-services-ads 19.x, before 20.0): AdRequest. Carries nothing; no network. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            // Extras are dropped; the SDK sends them with the request.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Loads of the stand-ins fail for an empty unit id and succeed for any other. */
    static boolean isValidUnit(String unitId) {
        return unitId != null && unitId.trim().length() > 0;
    }
}
