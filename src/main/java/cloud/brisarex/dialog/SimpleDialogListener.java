/*
 * Every callback is empty, so a subclass or anonymous class overrides only the presses it cares
 * about, and any press it leaves alone is ignored.
 */
package cloud.brisarex.dialog;

import android.view.View;

/**
 * A Dialogs.Listener that does nothing: users override only the presses they handle.
 */
public class SimpleDialogListener implements Dialogs.Listener {

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onNeutralClick() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClick(View view) {
    }
}
