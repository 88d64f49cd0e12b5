package app.res;

import com.belnedex.gamebooster.R;

/**
 * Alias of the app's R for the resource ids used through this holder (selector, proxy-apps and
 * widget code); each nested class holds just the ids its callers use, added as those files join
 * the build.
 */
public final class AppResourceIds {
    public static final class layout {
    }

    public static final class id {
    }

    public static final class string {
    }

    public static final class color {
    }

    public static final class drawable {
    }

    public static final class mipmap {
    }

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
