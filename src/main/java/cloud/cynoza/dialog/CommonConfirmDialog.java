/*
 * Confirm dialog that keeps its title, message, button labels and loading flag in fields until its
 * content view exists. onCreate builds a CommonConfirmView and copies the stored values into it
 * through applyToView. It then wraps the caller's listener so that each button click dismisses the
 * dialog before forwarding. Values set after onCreate reach the view only if applyToView is called
 * again. The exception is setLoading, which updates an existing view at once.
 */
package cloud.cynoza.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cloud.brisarex.app.BaseDialog;
import cloud.brisarex.dialog.Dialogs;

import core.app.R;

/**
 * 通用弹窗 - Dialog
 */
public class CommonConfirmDialog extends BaseDialog {

    private Activity activity = null;

    /////////////////////////////// 可修改的参数 ///////////////////////////////
    private String title = null, message = null;
    /**
     * Zero means unset. applyToView passes on only labels above zero, so an unset button keeps the
     * layout's own state.
     */
    private int positiveTextRes = 0, negativeTextRes = 0, neutralTextRes = 0;

    private boolean loading = false;

    private CommonConfirmView confirmView = null;
    private Dialogs.Listener listener = null;

    public CommonConfirmDialog(@NonNull AppCompatActivity activity) {
        // Uses the RatingDialog style when no theme is given.
        this(activity, R.style.RatingDialog);
    }

    public CommonConfirmDialog(@NonNull AppCompatActivity context, int themeResId) {
        super(context, themeResId);
        bindActivity(context);
    }

    private void bindActivity(Context context) {
        // Both constructors accept only AppCompatActivity, so this cast holds. The activity is
        // needed later to build CommonConfirmView, which casts its context to Activity itself.
        this.activity = (Activity) context;
    }

    /**
     * 获取广告容器
     */
    public ViewGroup getAdContainer() {
        // Null until onCreate has built the view.
        if (confirmView == null) return null;
        return confirmView.getAdContainer();
    }

    /**
     * 监听
     */
    public void setListener(Dialogs.Listener listener) {
        this.listener = listener;
    }

    /**
     * 设置提示文本
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置否定按钮文本
     */
    public void setNegativeText(int negativeTextRes) {
        this.negativeTextRes = negativeTextRes;
    }

    /**
     * 设置中立按钮文本
     */
    public void setNeutralText(int neutralTextRes) {
        this.neutralTextRes = neutralTextRes;
    }

    /**
     * 设置积极按钮文本
     */
    public void setPositiveText(int positiveTextRes) {
        this.positiveTextRes = positiveTextRes;
    }

    /**
     * 设置标题文本
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor, so that every setter called between
        // construction and show is applied by applyToView below.
        confirmView = new CommonConfirmView(activity);
        applyToView();
        // A loading state set before show reaches the new view here.
        if (loading) {
            confirmView.updateLoading(true);
        }
        confirmView.setListener(new Dialogs.Listener() {
            @Override
            public void onNegativeClick() {
                // Each handler dismisses first and then forwards. With a null caller listener, a
                // click only dismisses.
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }

            @Override
            public void onNeutralClick() {
                dismiss();
                if (listener != null) {
                    listener.onNeutralClick();
                }
            }

            @Override
            public void onPositiveClick() {
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }

            @Override
            public void onCancel() {}

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setContentView(confirmView);
    }

    /**
     * 切换加载动画效果
     */
    public void setLoading(boolean enabled) {
        this.loading = enabled;
        // Before onCreate, only the flag is stored; onCreate applies it.
        if (confirmView != null) {
            confirmView.updateLoading(enabled);
        }
    }

    /**
     * Public so that setters called after onCreate can be pushed to the view. Before onCreate it
     * does nothing. Null text and labels of zero or below are skipped, so the layout keeps what it
     * shows.
     */
    public void applyToView() {
        if (confirmView == null) return;
        if (title != null) {
            confirmView.setTitleTv(title);
        }
        if (message != null) {
            confirmView.setMsgTvText(message);
        }
        if (negativeTextRes > 0) {
            confirmView.setNegativeBtnText(negativeTextRes);
        }
        if (neutralTextRes > 0) {
            confirmView.setNeutralBtnText(neutralTextRes);
        }
        if (positiveTextRes > 0) {
            confirmView.setPositiveBtnText(positiveTextRes);
        }
    }

}
