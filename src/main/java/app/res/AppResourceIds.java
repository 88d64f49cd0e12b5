/*
 * Re-exports selected R ids under nested classes named like R's own, so callers write
 * AppResourceIds.layout.x where they would write R.layout.x. Each field copies its R value, so the
 * ids follow every build, and a resource that is removed or renamed fails compilation here instead
 * of at run time. A caller needing an id not listed adds it here first.
 */
package app.res;

import com.belnedex.gamebooster.R;

/**
 * Alias of the app's R for the resource ids used through this holder (selector, proxy-apps and
 * widget code); each nested class holds just the ids its callers use, added as those files join
 * the build.
 */
public final class AppResourceIds {
    /**
     * The proxy-apps setting screen and its row, and three variants of the server selector row.
     */
    public static final class layout {
        public static final int vpn_proxy_apps_setting_activity = R.layout.vpn_proxy_apps_setting_activity;
        public static final int item_allow_proxy_apps_v2 = R.layout.item_allow_proxy_apps_v2;
        public static final int vpn_server_selector_list_item_home = R.layout.vpn_server_selector_list_item_home;
        public static final int vpn_server_selector_list_item_v5 = R.layout.vpn_server_selector_list_item_v5;
        public static final int vpn_server_selector_list_item_v6 = R.layout.vpn_server_selector_list_item_v6;
    }

    /**
     * View ids inside those layouts; the names must match the layout XML exactly, including
     * recyler.
     */
    public static final class id {
        public static final int tvListLoadMore = R.id.tvListLoadMore;
        public static final int local_app_recyler = R.id.local_app_recyler;
        public static final int ll_proxy_apps_loading = R.id.ll_proxy_apps_loading;
        public static final int item_mrl = R.id.item_mrl;
        public static final int select_bg_rl = R.id.select_bg_rl;
        public static final int selected_iv = R.id.selected_iv;
        public static final int operate_tv = R.id.operate_tv;
        public static final int operate_iv = R.id.operate_iv;
        public static final int tv_allow_proxy_app = R.id.tv_allow_proxy_app;
        public static final int img_allow_proxy_app = R.id.img_allow_proxy_app;
        public static final int vpn_selector_item_main_layout = R.id.vpn_selector_item_main_layout;
        public static final int iv_region_flag = R.id.iv_region_flag;
        public static final int tv_title = R.id.tv_title;
        public static final int tx_vpn_intro = R.id.tx_vpn_intro;
        public static final int top_right_iv_1 = R.id.top_right_iv_1;
        public static final int top_right_iv_2 = R.id.top_right_iv_2;
        public static final int top_right_iv_3 = R.id.top_right_iv_3;
        public static final int top_right_tv_2 = R.id.top_right_tv_2;
    }

    public static final class string {
        public static final int proxy_filter_str_3 = R.string.proxy_filter_str_3;
        public static final int str_add = R.string.str_add;
        public static final int str_remove = R.string.str_remove;
        public static final int free_more = R.string.free_more;
        public static final int more_str = R.string.more_str;
    }

    /**
     * Color resource ids, to be resolved against a context before use.
     */
    public static final class color {
        public static final int colorAccentSecondary = R.color.colorAccentSecondary;
        public static final int su_card_bg = R.color.su_card_bg;
    }

    /**
     * Green and gray circle backgrounds.
     */
    public static final class drawable {
        public static final int bg_green_circle = R.drawable.bg_green_circle;
        public static final int bg_gray_circle = R.drawable.bg_gray_circle;
    }

    /**
     * Callers addressing mipmap.ic_region get the same id as AppResources.drawable.ic_region.
     */
    public static final class mipmap {
        /** The generic region icon (a drawable in this app). */
        public static final int ic_region = R.drawable.ic_region;
    }

    /**
     * The int array lists the attribute ids of the VPNServerCheckMarkView declare-styleable, for
     * obtainStyledAttributes; each int below is an index into the resulting TypedArray, not a
     * resource id.
     */
    public static final class styleable {
        public static final int[] VPNServerCheckMarkView = R.styleable.VPNServerCheckMarkView;
        public static final int VPNServerCheckMarkView_checkBgColor = R.styleable.VPNServerCheckMarkView_checkBgColor;
        public static final int VPNServerCheckMarkView_checkPaintWidth = R.styleable.VPNServerCheckMarkView_checkPaintWidth;
        public static final int VPNServerCheckMarkView_checkSpeed = R.styleable.VPNServerCheckMarkView_checkSpeed;
    }

    /** Dimension ids (AppLovin's banner height), despite the name. */
    public static final class LayoutResourceIds {
        public static final int al_banner_height = R.dimen.al_banner_height;
    }
}
