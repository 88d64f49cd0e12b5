/*
 * Keeps the activity it was made for and builds a new CommonConfirmDialog on each showConfirm
 * call. Every argument goes straight to the dialog's setters before the dialog is shown. The
 * return value is the dialog now on screen, or null when nothing was shown, so callers must check
 * it before use.
 */
package lib.feature.dialog;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import cloud.brisarex.dialog.SimpleDialogListener;
import cloud.cynoza.dialog.CommonConfirmDialog;

/**
 * Shows the app's confirm dialog (CommonConfirmDialog) for an activity.
 */
public class AdDialogHelper {

    private final Activity activity;

    public AdDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null title or message is left out; a text id of 0 leaves its button out (the positive
     * button then keeps the layout's own text). Nothing is shown for a finishing activity.
     */
    public CommonConfirmDialog showConfirm(String message, String title, @StringRes int positiveText,
                                           @StringRes int negativeText, @StringRes int neutralText,
                                           SimpleDialogListener listener, boolean cancelable) {
        // The dialog needs an AppCompatActivity, so any other activity gets null, exactly as a
        // finishing one does, with nothing logged.
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) {
            return null;
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog((AppCompatActivity) activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(positiveText);
        dialog.setNegativeText(negativeText);
        dialog.setNeutralText(neutralText);
        dialog.setListener(listener);
        dialog.setCancelable(cancelable);
        // show comes only after every setter has run, so the dialog appears with its texts,
        // listener and cancel rule already in place.
        dialog.show();
        return dialog;
    }
}
