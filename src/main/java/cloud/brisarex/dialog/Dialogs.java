/*
 * A holder for the nested Listener interface that can't be instantiated. Implementors must supply
 * all five callbacks; SimpleDialogListener does so with empty bodies.
 */
package cloud.brisarex.dialog;

import android.view.View;

/**
 * The one listener type of the app's dialogs and dialog views (the add-time dialogs, the confirm
 * dialog and the unblock-server dialog all report through it).
 */
public final class Dialogs {

    private Dialogs() {
    }

    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();

        void onCancel();

        void onClick(View view);
    }
}
