/*
 * Content view for the confirm dialog. It inflates one layout, keeps handles to its title,
 * message, three buttons, ad container and loading spinner, and offers setters for them. Each
 * setter writes its text and also makes the view visible, so any item the caller never sets keeps
 * the layout's own visibility. A button tap first removes every child of this view and only then
 * calls the listener, so the content disappears before the caller reacts.
 */
package cloud.cynoza.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cloud.base.widget.LoadingCircleView;
import cloud.brisarex.dialog.Dialogs;

import core.app.R;

/**
 * 通用弹窗 - View
 */
public class CommonConfirmView extends RelativeLayout {

    private Activity mActivity = null;

    private LayoutInflater mInflater = null;

    private View mRootView = null, mNegativeView = null, mNeutralView = null;

    private ViewGroup mAdContainer = null;

    private TextView mTitleTv = null, mMsgTv = null;

    private TextView mNegativeBtn = null, mNeutralBtn = null, mPositiveBtn = null;

    private Dialogs.Listener mListener = null;

    private LoadingCircleView mLoadingView = null;

    public CommonConfirmView(Context context) {
        super(context);
        init(context);
    }

    public CommonConfirmView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonConfirmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor needs an Activity context, because any other Context fails this cast.
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
        // Inflated with no parent, so the root's layout_ attributes are not applied. addView then
        // gives it this RelativeLayout's default params.
        mRootView = mInflater.inflate(R.layout.layout_confirm_view_2, null, false);
        addView(mRootView);
        initUI();
    }

    /**
     * Must run after inflation, because every lookup reads mRootView.
     */
    private void initUI() {
        mTitleTv = mRootView.findViewById(R.id.title_tv);
        mMsgTv = mRootView.findViewById(R.id.msg_tv);
        mAdContainer = mRootView.findViewById(R.id.fl_native_ad_container);
        mPositiveBtn = mRootView.findViewById(R.id.positive_tv);
        mPositiveBtn.setOnClickListener(view -> {
            notifyPositive();
        });

        // The negative and neutral buttons each sit inside a wrapper view, which the text setters
        // show together with the button.
        mNegativeView = mRootView.findViewById(R.id.negative_mrl);
        mNegativeBtn = mRootView.findViewById(R.id.negative_tv);
        mNegativeBtn.setOnClickListener(view -> {
            notifyNegative();
        });

        mNeutralView = mRootView.findViewById(R.id.neutral_mrl);
        mNeutralBtn = mRootView.findViewById(R.id.neutral_tv);
        mNeutralBtn.setOnClickListener(view -> {
            notifyNeutral();
        });

        // Not wired to any click. updateLoading checks it for null before use.
        mLoadingView = mRootView.findViewById(R.id.loading_view);
    }

    private void notifyNegative() {
        // Children are cleared before the listener runs, so the view is already empty when the
        // caller reacts. The neutral and positive taps work the same way.
        removeAllViews();
        // With no listener set, the tap only empties the view.
        if (mListener != null) {
            mListener.onNegativeClick();
        }
    }

    private void notifyNeutral() {
        removeAllViews();
        if (mListener != null) {
            mListener.onNeutralClick();
        }
    }

    private void notifyPositive() {
        removeAllViews();
        if (mListener != null) {
            mListener.onPositiveClick();
        }
    }

    /**
     * Handed to callers so they can place an ad view inside the dialog.
     */
    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    /**
     * 监听
     */
    public void setListener(Dialogs.Listener listener) {
        this.mListener = listener;
    }

    /**
     * 设置提示文本
     */
    public void setMsgTvText(@StringRes int resId) {
        mMsgTv.setText(resId);
        mMsgTv.setVisibility(VISIBLE);
    }

    /**
     * 设置提示文本
     */
    public void setMsgTvText(String text) {
        mMsgTv.setText(text);
        mMsgTv.setVisibility(VISIBLE);
    }

    /**
     * 设置否定按钮文本
     */
    public void setNegativeBtnText(@StringRes int stringRes) {
        // The wrapper must be shown as well, because a visible button inside a hidden wrapper
        // would still not appear.
        mNegativeBtn.setText(stringRes);
        mNegativeBtn.setVisibility(VISIBLE);
        mNegativeView.setVisibility(VISIBLE);
    }

    /**
     * 设置中立按钮文本
     */
    public void setNeutralBtnText(@StringRes int resId) {
        mNeutralBtn.setText(resId);
        mNeutralBtn.setVisibility(VISIBLE);
        mNeutralView.setVisibility(VISIBLE);
    }

    /**
     * 设置积极按钮文本
     */
    public void setPositiveBtnText(@StringRes int resId) {
        // The positive button has no wrapper, so only the text view is shown.
        mPositiveBtn.setText(resId);
        mPositiveBtn.setVisibility(VISIBLE);
    }

    /**
     * 设置积极按钮文本
     */
    public void setPositiveBtnText(String text) {
        mPositiveBtn.setText(text);
        mPositiveBtn.setVisibility(VISIBLE);
    }

    /**
     * 设置标题文本
     */
    public void setTitleTv(@StringRes int resId) {
        mTitleTv.setText(resId);
        mTitleTv.setVisibility(VISIBLE);
    }

    /**
     * 设置标题文本
     */
    public void setTitleTv(String text) {
        mTitleTv.setText(text);
        mTitleTv.setVisibility(VISIBLE);
    }

    /**
     * 切换加载动画效果
     */
    public void updateLoading(boolean enabled) {
        // Does nothing when the layout has no loading_view.
        if (mLoadingView == null) return;
        // Visibility and animation change together, so a hidden spinner is also stopped.
        if (enabled) {
            mLoadingView.setVisibility(VISIBLE);
            mLoadingView.startLoading();
        } else {
            mLoadingView.setVisibility(GONE);
            mLoadingView.stopLoading();
        }
    }

}
