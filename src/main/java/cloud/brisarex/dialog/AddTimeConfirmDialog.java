/*
 * An AddTimeDialog whose view comes from the createView hook as an AddTimeRewardView. setMessage
 * and showResult forward to the parent's setMessageText and updateNegativeDone.
 */
package cloud.brisarex.dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.belnedex.home.AddTimeDialog;
import com.belnedex.home.AddTimeRewardView;
import com.belnedex.home.AddTimeView;

/**
 * The add-time dialog that confirms the time: positive adds it, negative plays an ad for more,
 * and showResult shows the reward in the same dialog (AddTimeRewardView).
 */
public class AddTimeConfirmDialog extends AddTimeDialog {

    public AddTimeConfirmDialog(AppCompatActivity activity) {
        super(activity);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void showResult(String title, String message) {
        updateNegativeDone(title, message);
    }

    @Override
    protected AddTimeView createView(AppCompatActivity activity) {
        return new AddTimeRewardView(activity);
    }
}
