/*
 * A non-cancelable dialog whose content is an AddTimeView made in onCreate, with both button taps
 * forwarded to a Dialogs.Listener. Title, message, negative text and positive resource id are
 * stored by setters and applied once the view exists, each skipped while unset (null text, or a
 * resource id not above zero). After showing, updateMessage and updateNegativeDone change the live
 * view, and dismiss ends its loading state and clears its children before closing.
 */
package com.belnedex.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cloud.brisarex.app.BaseDialog;
import cloud.brisarex.dialog.Dialogs;
import cloud.brisarex.dialog.SimpleDialogListener;

import com.belnedex.gamebooster.R;

public class AddTimeDialog extends BaseDialog {
    private AppCompatActivity activity;

    private String title;
    private String message;
    private String negativeText;
    private int positiveResId;

    private Dialogs.Listener listener;
    private AddTimeView view;

    /**
     * Falls back to the RatingDialog style as the theme.
     */
    public AddTimeDialog(@NonNull AppCompatActivity activity) {
        this(activity, R.style.RatingDialog);
    }

    public AddTimeDialog(@NonNull AppCompatActivity activity, int theme) {
        super(activity, theme);
        setActivity(activity);
    }

    private void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Read at click time by the wrapper made in onCreate, so it can be set or replaced even after
     * the dialog is shown.
     */
    public void setListener(Dialogs.Listener listener) {
        this.listener = listener;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    /**
     * Only values above zero are applied; the default 0 leaves the layout's own positive label.
     */
    public void setPositiveResId(int positiveResId) {
        this.positiveResId = positiveResId;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * Dropped unless the dialog is showing, so a call before show() or after dismiss() does
     * nothing rather than waiting.
     */
    public void updateNegativeDone(String title, String msg) {
        if (isShowing()) {
            view.updateNegativeDone(title, msg);
        }
    }

    public void updateMessage(String msg) {
        if (isShowing()) {
            view.setMsgTvText(msg);
        }
    }

    @Override
    public void dismiss() {
        // The view exists only once onCreate has run; a dialog never shown has none to clear.
        if (view != null) {
            view.dismissLoading();
            view.removeAllViews();
        }
        super.dismiss();
    }

    /**
     * The content view: AddTimeViewV2 here; a dialog that shows a result builds a view that can
     * show it.
     */
    protected AddTimeView createView(AppCompatActivity activity) {
        return new AddTimeViewV2(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values stored by the setters before show() reach the view only here, right after it is
        // created.
        view = createView(this.activity);
        if (null != title) {
            view.setTitleTv(title);
        }
        if (null != message) {
            view.setMsgTvText(message);
        }
        if (null != negativeText) {
            view.setNegativeBtnText(negativeText);
        }
        if (positiveResId > 0) {
            view.setPositiveBtnText(positiveResId);
        }
        view.setListener(new SimpleDialogListener() {
            @Override
            public void onPositiveClick() {
                if (null != listener) {
                    listener.onPositiveClick();
                }
            }

            @Override
            public void onNegativeClick() {
                if (null != listener) {
                    listener.onNegativeClick();
                }
            }
        });
        // The cast holds for AddTimeViewV2, AddTimeResultView and AddTimeRewardView, which all
        // extend RelativeLayout; another AddTimeView must also be a View.
        setContentView((View) view);
        // Back presses and outside touches do not close it, so it closes only when dismiss() is
        // called.
        setCancelable(false);
    }
}
