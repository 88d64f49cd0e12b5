package app.crypto.resources;

import app.crypto.base.R;

/**
 * Alias of the R ids that the ad loaders use.
 */
public class AppResourceIds {

    public static class LayoutResourceIds {
        /** A dimen despite the class name: the AppLovin banner height. */
        public static final int al_banner_height = R.dimen.al_banner_height;
    }
}
