/*
 * The body AddTimeDialog builds by default, inflating layout_add_time_2 and relaying taps on its
 * positive text and negative area to a Dialogs.Listener. It has no spinner: its loading state only
 * hides the message and disables the negative area.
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

import cloud.brisarex.dialog.Dialogs;

import com.belnedex.gamebooster.R;

public class AddTimeViewV2 extends RelativeLayout implements AddTimeView {
    private View mRootView;
    private Activity mActivity;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private ImageView mNegativeIv;
    private View mNegativeView;
    private LayoutInflater mInflater;

    private Dialogs.Listener mListener = null;

    public AddTimeViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddTimeViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddTimeViewV2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Requires an Activity context, since the cast fails for any other.
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
        // Inflated parentless and then added, so the root's layout_ attributes give way to
        // RelativeLayout's default params.
        mRootView = mInflater.inflate(R.layout.layout_add_time_2, null, false);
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
        // The listener is attached to the negative container rather than its text, so the icon
        // area is tappable too.
        this.mNegativeView.setOnClickListener(view -> notifyNegative());
    }

    public void updateNegativeDone(String title, String msg) {
    }

    /**
     * Only the negative area is disabled; the positive text stays tappable while loading, unlike
     * in the spinner-based views.
     */
    public void showLoading(){
        this.mMsgTv.setVisibility(GONE);
        mNegativeView.setEnabled(false);
    }

    /**
     * AddTimeDialog.dismiss calls this before it removes the view's children, bringing the message
     * back and re-enabling the negative area.
     */
    public void dismissLoading(){
        this.mMsgTv.setVisibility(VISIBLE);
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
     * A null listener makes taps do nothing, as notifyPositive and notifyNegative check for it.
     */
    public void setListener(Dialogs.Listener l) {
        this.mListener = l;
    }

    /**
     * Text setters also make their target visible, so callers need not change visibility
     * themselves.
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
