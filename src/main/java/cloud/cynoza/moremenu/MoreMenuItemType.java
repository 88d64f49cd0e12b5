/*
 * Lists the more menu's entries, each carrying the string resource of its title; the order the
 * constants are declared in is the order the menu shows them.
 */
package cloud.cynoza.moremenu;

import androidx.annotation.StringRes;

import com.belnedex.gamebooster.R;

/**
 * The more menu's items, in the order the menu lists them.
 */
public enum MoreMenuItemType {
    VIP(R.string.more_menu_vip),
    VIP_RESUME(R.string.more_menu_vip_resume),
    FAQ(R.string.more_menu_faq),
    EMAIL(R.string.more_menu_email),
    LANGUAGE(R.string.more_menu_language),
    HOME_PAGE(R.string.more_menu_home_page),
    RATE(R.string.more_menu_rate),
    SHARE(R.string.more_menu_share);

    /**
     * String resource id of the entry's title, fixed per constant.
     */
    @StringRes
    private final int titleRes;

    MoreMenuItemType(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }
}
