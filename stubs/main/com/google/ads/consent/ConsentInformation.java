/* Stand-in for the Google consent library (com.google.ads.consent): ConsentInformation.
 * No consent form is ever shown here, so the status stays UNKNOWN. */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        // Fixed at UNKNOWN; the library returns the saved status.
        return ConsentStatus.UNKNOWN;
    }
}
