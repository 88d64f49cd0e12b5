/*
 * Static holder for four resource ids: padding, height, width and icon. All four start at -1,
 * meaning not configured, and setAll replaces them together.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

public class ResourceDimens {
    @ColorRes
    private static int paddingRes = -1;
    @DimenRes
    private static int heightRes = -1;
    @DimenRes
    private static int widthRes = -1;
    @DrawableRes
    private static int iconRes = -1;

    public static int getIconRes() {
        return iconRes;
    }

    public static int getWidthRes() {
        return widthRes;
    }

    public static int getHeightRes() {
        return heightRes;
    }

    public static int getPaddingRes() {
        return paddingRes;
    }

    /**
     * Overwrites all four ids in one call. There are no single-field setters, so any id that
     * should not change must be passed back from its getter.
     */
    public static void setAll(@ColorRes int paddingRes, @DimenRes int heightRes,
                              @DimenRes int widthRes, @DrawableRes int iconRes) {
        ResourceDimens.paddingRes = paddingRes;
        ResourceDimens.heightRes = heightRes;
        ResourceDimens.widthRes = widthRes;
        ResourceDimens.iconRes = iconRes;
    }

}
