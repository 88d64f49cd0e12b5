/*
 * Builds the unblock-server panel from layout_unblock_server and drives its states. The connect
 * button starts disabled; setAdLoading shows a spinner, and setTapConnectEnable ends the wait by
 * either enabling the button or showing failure text. Clicks on the connect or close view clear
 * the panel's children and then call the Dialogs.Listener, so the listener should be set before
 * the user can click.
 */
package com.cloud.vip.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cloud.base.widget.LoadingCircleView;
import cloud.brisarex.dialog.Dialogs;

import app.common.region.RegionResolver;

import app.cloud.vip.R;

public class UnblockServerView extends RelativeLayout {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private View mRootView;
    private View mConnectLayout;
    private TextView mTapConnectTv1;
    private TextView mTapConnectTv2;
    private Dialogs.Listener mListener = null;
    private View mCloseV;
    private ImageView mRegionFlagIv;
    private View mSelectRegionLayout;
    private LoadingCircleView mLoading1;

    public UnblockServerView(Context context) {
        super(context);
        init(context);
    }

    public UnblockServerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnblockServerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * The activity is kept for loading the region flag later.
     */
    private void init(Context context) {
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
        // Inflated with no parent and then added, so the layout root's XML layout params are not
        // resolved against this view.
        mRootView = mInflater.inflate(R.layout.layout_unblock_server, null, false);
        addView(mRootView);
        initUI();
    }

    private void initUI() {
        mConnectLayout = mRootView.findViewById(R.id.tap_to_connect_rl);
        // Stays disabled until setTapConnectEnable(true). A disabled view does not perform its
        // click, so notifyPositive cannot fire before the ad result arrives.
        mConnectLayout.setEnabled(false);
        mConnectLayout.setOnClickListener(v -> notifyPositive());
        mTapConnectTv1 = mRootView.findViewById(R.id.tap_text_tv_1);
        mTapConnectTv2 = mRootView.findViewById(R.id.tap_text_tv_2);

        mCloseV = mRootView.findViewById(R.id.nav_tv);
        mCloseV.setOnClickListener(v -> notifyNegative());

        mRegionFlagIv = mRootView.findViewById(R.id.region_flag_iv);
        mSelectRegionLayout = mRootView.findViewById(R.id.select_region_mrl);

        mLoading1 = mRootView.findViewById(R.id.loading_1);
        // Hidden until setAdLoading shows it. The bar colour is set once here, before any loading
        // starts.
        mLoading1.setVisibility(GONE);
        mLoading1.setBarColor(getResources().getColor(R.color.textColorSecondary));

    }

    /**
     * 点击事件
     */
    private void notifyClick(View view) {
        if (mListener != null) mListener.onClick(view);
    }

    /**
     * Negative点击事件
     */
    private void notifyNegative() {
        // Children are removed before the callback, so the panel is blank while the dialog closes
        // and a second tap has no button to hit.
        removeAllViews();
        if (mListener != null) mListener.onNegativeClick();
    }

    /**
     * Neutral点击事件
     */
    private void notifyNeutral() {
        removeAllViews();
        if (mListener != null) mListener.onNeutralClick();
    }

    /**
     * Positive点击事件
     */
    private void notifyPositive() {
        removeAllViews();
        if (mListener != null) mListener.onPositiveClick();
    }

    /**
     * A null or empty string hides the TextView rather than leaving a blank line.
     */
    private void setTVText(TextView tv, String s) {
        if (TextUtils.isEmpty(s)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(s);
            tv.setVisibility(VISIBLE);
        }
    }

    /**
     * Null-checked so a call before initUI has found the spinner does nothing instead of failing.
     */
    public void setAdLoading() {
        if (mLoading1 != null) {
            mLoading1.setVisibility(VISIBLE);
            mLoading1.startLoading();
        }
    }

    public void setListener(Dialogs.Listener listener) {
        this.mListener = listener;
    }

    /**
     * Called from UnblockServerDialog.onCreate after initUI, so the views are already found. An
     * empty code also stops the spinner, because in that case the dialog requests no ad that would
     * stop it later.
     */
    public void setRegionCode(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            mSelectRegionLayout.setVisibility(GONE);
            if (mLoading1 != null) {
                mLoading1.setVisibility(GONE);
                mLoading1.stopLoading();
            }
        } else {
            if (mSelectRegionLayout != null) {
                mSelectRegionLayout.setVisibility(VISIBLE);
            }
            // The flag comes from RegionResolver using the activity captured in init.
            Bitmap flagBitmap = RegionResolver.of(mActivity).loadFlag(regionCode);
            if (mRegionFlagIv != null) {
                mRegionFlagIv.setImageBitmap(flagBitmap);
            }
        }
    }

    /**
     * Ends the loading state in both cases. With true, the button gets the gold background and the
     * first text shows the tap prompt. With false, it gets the disabled background, the first text
     * shows the load-failure string and the second text is hidden.
     */
    public void setTapConnectEnable(boolean enable) {
        if (mLoading1 != null) {
            mLoading1.setVisibility(GONE);
            mLoading1.stopLoading();
        }
        if (mConnectLayout != null) {
            mConnectLayout.setEnabled(enable);
            mConnectLayout.setBackground(enable ? getResources().getDrawable(R.drawable.shape_btn_bg_gold_light) : getResources().getDrawable(R.drawable.shape_disable_btn_bg));

        }
        if (mTapConnectTv1 != null) {
            mTapConnectTv1.setText(enable ? R.string.tap_to_free_boost : R.string.load_failed_try_it_later);
        }
        if (mTapConnectTv2 != null) {
            mTapConnectTv2.setVisibility(enable ? VISIBLE : GONE);
        }
    }
}
