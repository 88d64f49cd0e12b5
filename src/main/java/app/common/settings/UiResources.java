/*
 * Static store of app-identity and UI values: colour ids, the app-name string id, the region icon,
 * the support email address, a subtitle and a hint. setAll replaces all eight in one call.
 * Navigator reads the app name for its default email subject and the support address for the
 * mailto recipient.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.common.AppResources;

/**
 * Static UI values shared across the app. primaryColorRes and secondaryColorRes start at -1, and
 * supportEmail, subtitle and hint start at null, until setAll runs.
 */
public class UiResources {

    @DrawableRes
    private static int primaryColorRes = -1;
    /**
     * Stays 0 until setAll runs. Navigator.sendEmail passes this id to getString when no subject
     * is given, so setAll must run before that.
     */
    @StringRes
    private static int appNameRes = 0;
    @DrawableRes
    private static int secondaryColorRes = -1;
    private static String supportEmail;
    private static String subtitle;
    private static String hint;

    /**
     * Unlike the other fields, textColor and regionIconRes start with real AppResources defaults
     * rather than -1 or null.
     */
    @ColorRes
    private static int textColor = AppResources.color.black;
    @DrawableRes
    private static int regionIconRes = AppResources.drawable.ic_region;

    @DrawableRes
    public static int getPrimaryColorRes() {
        return primaryColorRes;
    }

    @StringRes
    public static int getAppNameRes() {
        return appNameRes;
    }

    public static String getSupportEmail() {
        return supportEmail;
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
     * The accentColorRes argument is stored as textColor, so getTextColor returns it. Argument
     * order is primary, appName, secondary, accent, regionIcon, then supportEmail, subtitle and
     * hint.
     */
    public static void setAll(@DrawableRes int primaryColorRes, @StringRes int appNameRes,
                              @DrawableRes int secondaryColorRes, @ColorRes int accentColorRes,
                              @DrawableRes int regionIconRes, String supportEmail, String subtitle, String hint) {
        UiResources.primaryColorRes = primaryColorRes;
        UiResources.appNameRes = appNameRes;
        UiResources.secondaryColorRes = secondaryColorRes;
        UiResources.textColor = accentColorRes;
        UiResources.regionIconRes = regionIconRes;
        UiResources.supportEmail = supportEmail;
        UiResources.subtitle = subtitle;
        UiResources.hint = hint;
    }
}
