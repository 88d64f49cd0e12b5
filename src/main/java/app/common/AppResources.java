package app.common;

import com.belnedex.gamebooster.R;

/**
 * Alias of the app's R for the resource ids used through this holder; each nested class holds
 * just the ids its callers use, added as those files join the build.
 */
public final class AppResources {
    public static final class color {
        public static final int black = R.color.black;
        public static final int white = R.color.white;
        public static final int gray = R.color.gray;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorPrimaryDark = R.color.colorPrimaryDark;
        public static final int textColorPrimary = R.color.textColorPrimary;
        public static final int textColorSecondary = R.color.textColorSecondary;
        public static final int theme_background = R.color.theme_background;
        public static final int theme_list_background = R.color.theme_list_background;
        public static final int theme_content_background = R.color.theme_content_background;
    }

    public static final class drawable {
        public static final int ic_region = R.drawable.ic_region;
    }

    public static final class layout {
    }

    public static final class id {
    }

    public static final class string {
    }

    public static final class array {
        public static final int local_app_info_ids = R.array.local_app_info_ids;
    }
}
