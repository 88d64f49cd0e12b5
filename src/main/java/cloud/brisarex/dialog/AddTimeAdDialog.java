/*
 * Wraps the caller's listener so that AddTimeDialog's negative press reaches it as onNeutralClick,
 * while the positive press passes through unchanged. The wrapper's other callbacks do nothing.
 */
package cloud.brisarex.dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.belnedex.home.AddTimeDialog;

/**
 * The add-time dialog with a "watch ad" button: the view's second button (the negative row)
 * reaches the listener as its neutral press; positive stays positive.
 */
public class AddTimeAdDialog extends AddTimeDialog {

    public AddTimeAdDialog(AppCompatActivity activity) {
        super(activity);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setListener(final SimpleDialogListener listener) {
        // A null listener is passed on as null rather than wrapped, so the parent sees no listener
        // at all.
        super.setListener(listener == null ? null : new SimpleDialogListener() {
            @Override
            public void onPositiveClick() {
                listener.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                // Callers handle the watch-ad press in onNeutralClick; their onNegativeClick is
                // never called through this dialog.
                listener.onNeutralClick();
            }
        });
    }
}
