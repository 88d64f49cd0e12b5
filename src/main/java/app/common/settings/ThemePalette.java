/*
 * Primary-theme resource ids: the primary and primary-dark colours, the primary and secondary text
 * colours, and gray. Each starts at the matching AppResources colour and stays there until
 * setPalette replaces all five at once. This class keeps its own gray, separate from ThemeColors'
 * gray, so setting one leaves the other unchanged.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.common.AppResources;

public class ThemePalette {

    @DrawableRes
    private static int colorPrimaryRes = AppResources.color.colorPrimary;

    @ColorRes
    private static int primaryDarkColor = AppResources.color.colorPrimaryDark;

    @ColorRes
    private static int textPrimaryColor = AppResources.color.textColorPrimary;

    @ColorRes
    private static int textSecondaryColor = AppResources.color.textColorSecondary;

    @ColorRes
    private static int grayColor = AppResources.color.gray;

    @DrawableRes
    public static int getColorPrimaryRes() {
        return colorPrimaryRes;
    }

    @ColorRes
    public static int getPrimaryDarkColor() {
        return primaryDarkColor;
    }

    @ColorRes
    public static int getGrayColor() {
        return grayColor;
    }

    @ColorRes
    public static int getTextPrimaryColor() {
        return textPrimaryColor;
    }

    @ColorRes
    public static int getTextSecondaryColor() {
        return textSecondaryColor;
    }

    /**
     * Argument order is colorPrimary, primaryDark, textPrimary, textSecondary, gray. All five are
     * ints, so a swapped pair compiles silently.
     */
    public static void setPalette(@DrawableRes int colorPrimary, @ColorRes int primaryDarkColor,
                                  @ColorRes int textPrimaryColor, @ColorRes int textSecondaryColor, @ColorRes int grayColor) {
        ThemePalette.colorPrimaryRes = colorPrimary;
        ThemePalette.primaryDarkColor = primaryDarkColor;
        ThemePalette.textPrimaryColor = textPrimaryColor;
        ThemePalette.textSecondaryColor = textSecondaryColor;
        ThemePalette.grayColor = grayColor;
    }
}
