/*
 * A base activity that adds two overlays, both driven on the main thread. The first is a
 * LoadingDialog, at most one at a time and replaced on each showLoading. The second is a
 * full-screen waiting view laid over the content, which a delayed runnable removes after
 * WAITING_MILLIS, or dismissWaitingView removes earlier. onDestroy tears down both.
 */
package cloud.cynoza.base;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cloud.brisarex.activity.ToolbarBaseActivity;
import cloud.brisarex.widget.LoadingDialog;

import com.belnedex.gamebooster.R;

/**
 * The toolbar base of the main screens, with a loading dialog that other classes can raise
 * (showLoading / cancelLoading) and a waiting view: a cover shown over the screen at start that
 * goes by itself after WAITING_MILLIS, then onWaitingViewDismiss runs. (The ad network lifecycle
 * this class was named for is not part of the app.)
 */
public class ToolbarBaseActivityWrapIronSrc extends ToolbarBaseActivity {

    /**
     * Milliseconds the waiting view stays before it removes itself: 2000, which is two seconds.
     */
    static final long WAITING_MILLIS = 2000;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread, where views may be
     * removed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;
    private View waitingView;

    private final Runnable dismissWaiting = new Runnable() {
        @Override
        public void run() {
            dismissWaitingView();
        }
    };

    public void showLoading(String msg, boolean cancelable) {
        // Showing a dialog on a finishing activity risks a leaked window, so the request is
        // dropped.
        if (isFinishing()) {
            return;
        }
        // Any current dialog is dismissed first, so two calls in a row leave one dialog showing
        // the second message.
        cancelLoading();
        loadingDialog = new LoadingDialog(this, cancelable);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, for example after the user cancelled it.
        loadingDialog = null;
    }

    protected void showWaitingView() {
        // A second call while the view is up does nothing and does not restart the timer.
        if (waitingView != null) {
            return;
        }
        // Inflated with no parent, then added on top with addContentView, so it covers the whole
        // layout.
        waitingView = LayoutInflater.from(this).inflate(R.layout.layout_waiting_view, null, false);
        addContentView(waitingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.postDelayed(dismissWaiting, WAITING_MILLIS);
    }

    protected boolean isShowingWaiting() {
        return waitingView != null;
    }

    protected void dismissWaitingView() {
        // Cancelling the timer first means an early call leaves no runnable pending.
        handler.removeCallbacks(dismissWaiting);
        // With no view up this does nothing, so onWaitingViewDismiss runs at most once for each
        // showWaitingView.
        if (waitingView == null) {
            return;
        }
        ((ViewGroup) waitingView.getParent()).removeView(waitingView);
        waitingView = null;
        onWaitingViewDismiss();
    }

    /**
     * Called once the waiting view has gone.
     */
    protected void onWaitingViewDismiss() {
    }

    @Override
    protected void onDestroy() {
        // Drops the pending dismiss so it can't touch views after destruction, and closes any
        // loading dialog so its window does not leak.
        handler.removeCallbacks(dismissWaiting);
        cancelLoading();
        super.onDestroy();
    }
}
