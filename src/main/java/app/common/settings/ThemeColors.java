/*
 * Theme colour resource ids. Gray, white and black are mutable statics that default to the app's
 * own colours and are replaced together by setColors. The background and check-mark getters always
 * return fixed AppResources ids, and setColors does not touch them.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.common.AppResources;

public class ThemeColors {

    @ColorRes
    private static int grayColor = AppResources.color.gray;

    @DrawableRes
    private static int whiteColor = AppResources.color.white;

    @ColorRes
    private static int blackColor = AppResources.color.black;

    @ColorRes
    public static int getGrayColor() {
        return grayColor;
    }

    @DrawableRes
    public static int getWhiteColor() {
        return whiteColor;
    }

    @ColorRes
    public static int getBlackColor() {
        return blackColor;
    }

    /**
     * The app-list screens' backgrounds: the window, the grid, and the cards' content.
     */
    @ColorRes
    public static int getBackgroundColor() {
        return AppResources.color.theme_background;
    }

    @ColorRes
    public static int getListBackgroundColor() {
        return AppResources.color.theme_list_background;
    }

    @ColorRes
    public static int getContentBackgroundColor() {
        return AppResources.color.theme_content_background;
    }

    /**
     * The stroke colour of the check mark (CheckMarkView).
     */
    @ColorRes
    public static int getColorRes() {
        return AppResources.color.check_mark_color;
    }

    /**
     * All three are overwritten at once; to change one, pass the other two getters' current
     * values. The order is gray, white, black, all plain ints, so a swap still compiles.
     */
    public static void setColors(@ColorRes int grayColor, @DrawableRes int whiteColor,
                                 @ColorRes int blackColor) {
        ThemeColors.grayColor = grayColor;
        ThemeColors.whiteColor = whiteColor;
        ThemeColors.blackColor = blackColor;
    }
}
