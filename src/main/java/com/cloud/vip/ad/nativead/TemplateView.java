package com.cloud.vip.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Holds a bound native ad inside layout v_ad_native. The ad has no assets to lay out here, so the
 * view shows only the icon area, painted with the style's icon background.
 */
public class TemplateView extends FrameLayout {

    private final View iconView;
    private NativeAdStyle styles;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        iconView = new View(context);
        addView(iconView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setStyles(NativeAdStyle styles) {
        this.styles = styles;
        if (styles.getIconBackground() != null) {
            iconView.setBackground(styles.getIconBackground());
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
