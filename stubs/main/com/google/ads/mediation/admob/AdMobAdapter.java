/* Stand-in for Google Mobile Ads' AdMob mediation adapter class (used only as a class literal). */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
