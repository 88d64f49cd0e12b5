/*
 * Static UI configuration: eight colour or drawable resource ids, plus a logo URL and title text.
 * The ids cover the navigation bar, status bar, icon tint, dialogs, cards, buttons, dividers and
 * accent. The ids start at -1 and the strings at null until setAll assigns every field. After
 * that, setNavColorRes, setTitleText and setLogoUrl can change single values without touching the
 * rest.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class UiConfig {
    /**
     * A value of -1 here means setAll has not yet supplied this id. This applies to all eight id
     * fields.
     */
    @DrawableRes
    private static int navColorRes = -1;
    @DrawableRes
    private static int statusColorRes = -1;

    @ColorRes
    private static int dialogColor = -1;
    @ColorRes
    private static int cardColor = -1;
    @ColorRes
    private static int buttonColor = -1;
    @ColorRes
    private static int iconTint = -1;
    @ColorRes
    private static int dividerColor = -1;
    @ColorRes
    private static int accentColor = -1;

    private static String logoUrl;
    private static String titleText;

    @DrawableRes
    public static int getNavColorRes() {
        return navColorRes;
    }

    @DrawableRes
    public static int getStatusColorRes() {
        return statusColorRes;
    }

    @ColorRes
    public static int getDialogColor() {
        return dialogColor;
    }

    @ColorRes
    public static int getCardColor() {
        return cardColor;
    }

    @ColorRes
    public static int getButtonColor() {
        return buttonColor;
    }

    public static String getLogoUrl() {
        return logoUrl;
    }

    @ColorRes
    public static int getDividerColor() {
        return dividerColor;
    }

    @ColorRes
    public static int getAccentColor() {
        return accentColor;
    }

    @ColorRes
    public static int getIconTint() {
        return iconTint;
    }

    public static String getTitleText() {
        return titleText;
    }

    /**
     * The parameter order differs from the getter order: iconTint comes third, right after the two
     * bar colours. All eight ids are plain ints, so the compiler will not catch a swapped pair.
     */
    public static void setAll(@DrawableRes int navColorRes,
                              @DrawableRes int statusColorRes,
                              @ColorRes int iconTint,
                              @ColorRes int dialogColor,
                              @ColorRes int cardColor,
                              @ColorRes int buttonColor,
                              @ColorRes int dividerColor,
                              @ColorRes int accentColor,
                              String logoUrl,
                              String titleText) {
        UiConfig.navColorRes = navColorRes;
        UiConfig.statusColorRes = statusColorRes;
        UiConfig.iconTint = iconTint;
        UiConfig.dialogColor = dialogColor;
        UiConfig.cardColor = cardColor;
        UiConfig.buttonColor = buttonColor;
        UiConfig.dividerColor = dividerColor;
        UiConfig.accentColor = accentColor;
        UiConfig.logoUrl = logoUrl;
        UiConfig.titleText = titleText;
    }

    /**
     * Only the navigation-bar id has its own setter. The status-bar id and the other colour ids
     * change only through setAll.
     */
    public static void setNavColorRes(@DrawableRes int navRes) {
        navColorRes = navRes;
    }

    public static void setTitleText(String titleText) {
        UiConfig.titleText = titleText;
    }

    public static void setLogoUrl(String logoUrl) {
        UiConfig.logoUrl = logoUrl;
    }

}
