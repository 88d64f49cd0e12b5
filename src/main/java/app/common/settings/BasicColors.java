/*
 * Holds the black and white colour resource ids used across the app. They default to the app's own
 * black and white until setColors replaces both at once.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.common.AppResources;

public class BasicColors {
    @ColorRes
    private static int blackColor = AppResources.color.black;

    @ColorRes
    private static int whiteColor = AppResources.color.white;

    @ColorRes
    public static int getWhiteColor() {
        return whiteColor;
    }

    @ColorRes
    public static int getBlackColor() {
        return blackColor;
    }

    /**
     * Both ids are overwritten together; to keep one, pass its current getter value.
     */
    public static void setColors(@DrawableRes int blackRes, @DrawableRes int whiteRes) {
        BasicColors.blackColor = blackRes;
        BasicColors.whiteColor = whiteRes;
    }
}
