/*
 * Another dialog body for the same flow, built from layout_add_time_reward, with the same text
 * setters, click relay to a Dialogs.Listener, spinner-based loading state and done state for the
 * negative button, but no left image or top view accessors.
 */
package com.belnedex.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cloud.base.widget.LoadingCircleView;
import cloud.brisarex.dialog.Dialogs;

import com.belnedex.gamebooster.R;

public class AddTimeRewardView extends RelativeLayout implements AddTimeView {
    private View mRootView;
    private Activity mActivity;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private ImageView mNegativeIv;
    private View mNegativeView;
    private LayoutInflater mInflater;
    private LoadingCircleView mLoadingView;

    private Dialogs.Listener mListener = null;

    public AddTimeRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddTimeRewardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddTimeRewardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Like the other views, it needs an Activity as its context; other contexts fail this
        // cast.
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
        // No parent at inflation, so the root's own layout_ sizes are not used when it is added
        // below.
        mRootView = mInflater.inflate(R.layout.layout_add_time_reward, null, false);
        addView(mRootView);
        initUI();
    }

    private void initUI() {
        this.mTitleTv = mRootView.findViewById(R.id.title_tv);
        this.mMsgTv = mRootView.findViewById(R.id.msg_tv);
        this.mPositiveBtn = mRootView.findViewById(R.id.positive_tv);
        this.mPositiveBtn.setOnClickListener(view -> notifyPositive());

        this.mNegativeView = mRootView.findViewById(R.id.negative_rl);
        this.mNegativeBtn = mRootView.findViewById(R.id.negative_tv);
        this.mNegativeIv = mRootView.findViewById(R.id.negative_iv);
        // Taps anywhere on the negative container, including its icon, go to notifyNegative.
        this.mNegativeView.setOnClickListener(view -> notifyNegative());

        mLoadingView=mRootView.findViewById(R.id.loading_view);
    }

    /**
     * Done state: new title and message, green negative background and the ok icon, kept for the
     * life of this view.
     */
    public void updateNegativeDone(String title, String msg) {
        this.mTitleTv.setText(title);
        this.mMsgTv.setText(msg);
        mNegativeView.setBackgroundResource(R.drawable.shape_btn_bg_green_light);
        mNegativeIv.setImageResource(R.mipmap.ic_ok);
    }

    /**
     * The message is hidden while the spinner shows, and both buttons are disabled so neither can
     * fire the listener mid-load.
     */
    public void showLoading(){
        this.mMsgTv.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.startLoading();
        mPositiveBtn.setEnabled(false);
        mNegativeView.setEnabled(false);
    }

    /**
     * The spinner's animation is stopped before it is hidden, and both buttons are enabled again.
     */
    public void dismissLoading(){
        this.mMsgTv.setVisibility(VISIBLE);
        mLoadingView.stopLoading();
        mLoadingView.setVisibility(GONE);
        mPositiveBtn.setEnabled(true);
        mNegativeView.setEnabled(true);
    }


    private void notifyPositive() {
        if (null != mListener) {
            mListener.onPositiveClick();
        }
    }

    private void notifyNegative() {
        if (null != mListener) {
            mListener.onNegativeClick();
        }
    }

    /**
     * May be null or changed at any time; notifyPositive and notifyNegative check it on each tap
     * and drop the tap when it is null.
     */
    public void setListener(Dialogs.Listener l) {
        this.mListener = l;
    }

    /**
     * Setting any text here also forces its view visible, whatever the layout's initial
     * visibility.
     */
    public void setTitleTv(@StringRes int resId) {
        this.mTitleTv.setText(resId);
        this.mTitleTv.setVisibility(VISIBLE);
    }

    public void setTitleTv(String title) {
        this.mTitleTv.setText(title);
        this.mTitleTv.setVisibility(VISIBLE);
    }

    public void setMsgTvText(@StringRes int resId) {
        this.mMsgTv.setText(resId);
        this.mMsgTv.setVisibility(VISIBLE);
    }

    public void setMsgTvText(String content) {
        this.mMsgTv.setText(content);
        this.mMsgTv.setVisibility(VISIBLE);
    }

    public void setPositiveBtnText(@StringRes int resId) {
        this.mPositiveBtn.setText(resId);
        this.mPositiveBtn.setVisibility(VISIBLE);
    }

    public void setPositiveBtnText(String text) {
        this.mPositiveBtn.setText(text);
        this.mPositiveBtn.setVisibility(VISIBLE);
    }

    public void setNegativeBtnText(String negativeText) {
        this.mNegativeBtn.setText(negativeText);
        this.mNegativeBtn.setVisibility(VISIBLE);
    }
}
