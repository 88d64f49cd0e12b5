/*
 * Holds the look of a native ad: for each of four text parts (title, body, button and the ad
 * label) a background drawable, text size, typeface and color, plus a background for the icon. The
 * outer class has getters only; every value is written through the nested Builder, which fills one
 * style object created in its constructor and hands that same object out from build. Anything
 * never set keeps the Java default: null for drawables and typefaces, 0 for sizes and colors.
 */
package com.cloud.vip.ad.nativead;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class NativeAdStyle {

    /**
     * The only icon property; unlike the four text groups it has no size, typeface or color.
     */
    private ColorDrawable iconBackground;

    /**
     * Body group: background, text size, typeface and text color, each written only by its Builder
     * setter.
     */
    private ColorDrawable bodyBackground;
    private float bodySize;
    private Typeface bodyTypeface;
    private int bodyColor;

    /**
     * Title group, with the same four properties as the body group.
     */
    private ColorDrawable titleBackground;
    private float titleSize;
    private Typeface titleTypeface;
    private int titleColor;

    /**
     * Button group; its background is a ColorDrawable like the other backgrounds, though the
     * getter's comment calls it the button color.
     */
    private ColorDrawable buttonBackground;
    private float buttonSize;
    private Typeface buttonTypeface;
    private int buttonColor;

    /**
     * Group for the small ad label, again with the same four properties.
     */
    private ColorDrawable adBackground;
    private float adSize;
    private Typeface adTypeface;
    private int adColor;

    // 按钮颜色
    public ColorDrawable getButtonBackground() {
        // Returns the stored drawable itself, not a copy, so changing the returned drawable
        // changes this style for every reader.
        return buttonBackground;
    }

    // 按钮文字size
    public float getButtonSize() {
        return buttonSize;
    }

    // 按钮文字字体
    public Typeface getButtonTypeface() {
        return buttonTypeface;
    }

    // 按钮文字颜色
    public int getButtonColor() {
        return buttonColor;
    }

    // Ad字母背景颜色
    public ColorDrawable getAdBackground() {
        return adBackground;
    }

    // Ad字母文字size
    public float getAdSize() {
        return adSize;
    }

    // Ad字母文字字体
    public Typeface getAdTypeface() {
        return adTypeface;
    }

    // Ad字母文字颜色
    public int getAdColor() {
        return adColor;
    }

    // 标题背景颜色
    public ColorDrawable getTitleBackground() {
        return titleBackground;
    }

    // 标题文字size
    public float getTitleSize() {
        return titleSize;
    }

    // 标题文字字体
    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    // 标题文字颜色
    public int getTitleColor() {
        return titleColor;
    }

    // 图标背景颜色
    public ColorDrawable getIconBackground() {
        return iconBackground;
    }

    // 内容背景颜色
    public ColorDrawable getBodyBackground() {
        return bodyBackground;
    }

    // 内容文字size
    public float getBodySize() {
        return bodySize;
    }

    // 内容文字字体
    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }

    // 内容文字颜色
    public int getBodyColor() {
        return bodyColor;
    }

    /**
     * Fluent builder: each setter stores one value and returns this, so calls chain, e.g. new
     * Builder().setTitleSize(14f).setTitleColor(c).build(); calling a setter twice keeps the last
     * value.
     */
    public static class Builder {
        /**
         * The single instance that every setter writes to and that build returns.
         */
        private NativeAdStyle style;

        public Builder() {
            style = new NativeAdStyle();
        }

        // 标题背景颜色
        public Builder setTitleBackground(ColorDrawable color) {
            style.titleBackground = color;
            return this;
        }

        // 标题文字size
        public Builder setTitleSize(float size) {
            // Stored as given with no range check, so 0 or negative sizes pass through unchanged.
            style.titleSize = size;
            return this;
        }

        // 标题文字字体
        public Builder setTitleTypeface(Typeface typeface) {
            style.titleTypeface = typeface;
            return this;
        }

        // 标题文字颜色
        public Builder setTitleColor(int color) {
            style.titleColor = color;
            return this;
        }

        // 图标背景颜色
        public Builder setIconBackground(ColorDrawable color) {
            style.iconBackground = color;
            return this;
        }

        // 内容背景颜色
        public Builder setBodyBackground(ColorDrawable color) {
            style.bodyBackground = color;
            return this;
        }

        // 内容文字size
        public Builder setBodySize(float size) {
            style.bodySize = size;
            return this;
        }

        // 内容文字字体
        public Builder setBodyTypeface(Typeface typeface) {
            style.bodyTypeface = typeface;
            return this;
        }

        // 内容文字颜色
        public Builder setBodyColor(int color) {
            style.bodyColor = color;
            return this;
        }

        // 按钮颜色
        public Builder setButtonBackground(ColorDrawable color) {
            style.buttonBackground = color;
            return this;
        }

        // 按钮文字size
        public Builder setButtonSize(float size) {
            style.buttonSize = size;
            return this;
        }

        // 按钮文字字体
        public Builder setButtonTypeface(Typeface typeface) {
            style.buttonTypeface = typeface;
            return this;
        }

        // 按钮文字颜色
        public Builder setButtonColor(int color) {
            style.buttonColor = color;
            return this;
        }

        // Ad字母背景颜色
        public Builder setAdBackground(ColorDrawable color) {
            style.adBackground = color;
            return this;
        }

        // Ad字母文字size
        public Builder setAdSize(float size) {
            style.adSize = size;
            return this;
        }

        // Ad字母文字字体
        public Builder setAdTypeface(Typeface typeface) {
            style.adTypeface = typeface;
            return this;
        }

        // Ad字母文字颜色
        public Builder setAdColor(int color) {
            style.adColor = color;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a fresh copy, so setters called after
         * build, or a second build, change and hand out the same style object.
         */
        public NativeAdStyle build() {
            return style;
        }
    }
}
