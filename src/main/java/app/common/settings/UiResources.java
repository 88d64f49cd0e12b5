package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.common.AppResources;

/**
 * Static UI values shared across the app. primaryColorRes and secondaryColorRes start at -1, and
 * title, subtitle and hint start at null, until setAll runs.
 */
public class UiResources {

    @DrawableRes
    private static int primaryColorRes = -1;
    /**
     * Navigator.sendEmail passes this to getString for its default subject, so it must hold a
     * string resource id by then.
     */
    @StringRes
    private static int dimenRes = 0;
    @DrawableRes
    private static int secondaryColorRes = -1;
    /**
     * Navigator.sendEmail uses this as the mailto recipient.
     */
    private static String title;
    private static String subtitle;
    private static String hint;

    @ColorRes
    private static int textColor = AppResources.color.black;
    @DrawableRes
    private static int regionIconRes = AppResources.drawable.ic_region;

    @DrawableRes
    public static int getPrimaryColorRes() {
        return primaryColorRes;
    }

    @StringRes
    public static int getDimenRes() {
        return dimenRes;
    }

    public static String getTitle() {
        return title;
    }

    @DrawableRes
    public static int getSecondaryColorRes() {
        return secondaryColorRes;
    }

    @ColorRes
    public static int getTextColor() {
        return textColor;
    }

    public static String getSubtitle() {
        return subtitle;
    }

    public static String getHint() {
        return hint;
    }

    @DrawableRes
    public static int getRegionIconRes() {
        return regionIconRes;
    }

    /**
     * Replaces every value, including the textColor and regionIconRes defaults. accentColorRes
     * becomes what getTextColor returns.
     */
    public static void setAll(@DrawableRes int primaryColorRes, @StringRes int dimenRes,
                              @DrawableRes int secondaryColorRes, @ColorRes int accentColorRes,
                              @DrawableRes int regionIconRes, String title, String subtitle, String hint) {
        UiResources.primaryColorRes = primaryColorRes;
        UiResources.dimenRes = dimenRes;
        UiResources.secondaryColorRes = secondaryColorRes;
        UiResources.textColor = accentColorRes;
        UiResources.regionIconRes = regionIconRes;
        UiResources.title = title;
        UiResources.subtitle = subtitle;
        UiResources.hint = hint;
    }
}
