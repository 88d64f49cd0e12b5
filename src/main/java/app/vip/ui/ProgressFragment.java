/*
 * A Fragment base that keeps at most one ProgressDialog: showProgress cancels any earlier dialog
 * before creating a new one, and dismissProgress cancels the dialog and drops the reference.
 */
package app.vip.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import cloud.brisarex.app.CommonApplication;

public class ProgressFragment extends Fragment {

    private ProgressDialog progressDialog = null;

    public void dismissProgress() {
        if (progressDialog == null)
            return;
        if (progressDialog.isShowing()) {
            try {
                // Any exception from cancel is ignored, so the reference is still cleared below.
                progressDialog.cancel();
            } catch (Exception e) { /* ignore */ }
        }
        progressDialog = null;
    }

    public String getStringRes(@StringRes int res) {
        return CommonApplication.getInstance().getString(res);
    }

    public boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    public boolean isProgressShowing() {
        if (progressDialog == null)
            return false;
        return progressDialog.isShowing();
    }

    public ProgressDialog showProgress(String msg, boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        // Returns null when the fragment is detached or has no activity, after the old dialog has
        // already been cancelled, so callers must handle a null result.
        if (!isAdded()) return null;
        if (getActivity() == null)
            return null;
        progressDialog = ProgressDialog.show(getActivity(), null,
                msg, true, cancelable);
        return progressDialog;
    }

}
