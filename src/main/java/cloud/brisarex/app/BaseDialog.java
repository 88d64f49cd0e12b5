/*
 * An AppCompatDialog base that keeps the AppCompatActivity it was built with, so subclasses can
 * start activities from the activity itself rather than from the dialog's themed context.
 */
package cloud.brisarex.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's dialogs: an AppCompatDialog that keeps the activity it was made for.
 */
public class BaseDialog extends AppCompatDialog {

    private final AppCompatActivity activity;

    public BaseDialog(AppCompatActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }
}
