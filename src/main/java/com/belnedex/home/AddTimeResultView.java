/*
 * A dialog body that inflates layout_add_time_result into itself and relays taps on its positive
 * text and its whole negative area to a Dialogs.Listener. Besides the text setters it hands out a
 * left image and a top view for callers to change. It switches between a loading state, where the
 * message hides, a spinner runs and both buttons are disabled, and a done state that restyles the
 * negative button.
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

public class AddTimeResultView extends RelativeLayout implements AddTimeView {
    private View mRootView;
    private Activity mActivity;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private ImageView mLeftIV;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private ImageView mNegativeIv;
    private View mNegativeView;
    private LayoutInflater mInflater;
    private LoadingCircleView mLoadingView;
    private View mTopView;

    private Dialogs.Listener mListener = null;

    public AddTimeResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddTimeResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddTimeResultView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity; any other context, such as an application context,
        // makes this cast throw ClassCastException.
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
        // Inflated with no parent and then added, so the layout root's layout_ attributes are
        // dropped and RelativeLayout's default wrap_content params apply.
        mRootView = mInflater.inflate(R.layout.layout_add_time_result, null, false);
        addView(mRootView);
        initUI();
    }

    private void initUI() {
        this.mTitleTv = mRootView.findViewById(R.id.title_tv);
        this.mMsgTv = mRootView.findViewById(R.id.msg_tv);
        this.mTopView=mRootView.findViewById(R.id.congratulations_iv);
        this.mLeftIV=mRootView.findViewById(R.id.left_iv);

        this.mPositiveBtn = mRootView.findViewById(R.id.positive_tv);
        this.mPositiveBtn.setOnClickListener(view -> notifyPositive());

        this.mNegativeView = mRootView.findViewById(R.id.negative_rl);
        this.mNegativeBtn = mRootView.findViewById(R.id.negative_tv);
        this.mNegativeIv = mRootView.findViewById(R.id.negative_iv);
        // The click sits on the negative container, so a tap on its icon or padding counts, not
        // only one on its label.
        this.mNegativeView.setOnClickListener(view -> notifyNegative());

        mLoadingView=mRootView.findViewById(R.id.loading_view);
    }

    /**
     * Handed out so callers can change the image; this class itself never touches it after lookup.
     */
    public ImageView getLeftIV() {
        return mLeftIV;
    }

    public View getTopView() {
        return mTopView;
    }

    /**
     * Replaces title and message and gives the negative button the green background and ok icon;
     * nothing here resets that look, so it stays until the view is rebuilt.
     */
    public void updateNegativeDone(String title, String msg) {
        this.mTitleTv.setText(title);
        this.mMsgTv.setText(msg);
        mNegativeView.setBackgroundResource(R.drawable.shape_btn_bg_green_light);
        mNegativeIv.setImageResource(R.mipmap.ic_ok);
    }

    /**
     * Both the positive text and the negative container stop taking taps, so neither reaches the
     * listener until dismissLoading re-enables them.
     */
    public void showLoading(){
        this.mMsgTv.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.startLoading();
        mPositiveBtn.setEnabled(false);
        mNegativeView.setEnabled(false);
    }

    /**
     * AddTimeDialog.dismiss calls this too, so a dialog closed mid-load still has its spinner
     * stopped; the message comes back visible even if it was never set.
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

    public void setListener(Dialogs.Listener l) {
        this.mListener = l;
    }

    /**
     * Each text setter also makes its target visible, so a view hidden in the layout appears once
     * it is given text.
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
