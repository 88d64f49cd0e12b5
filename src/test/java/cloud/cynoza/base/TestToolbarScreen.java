/*
 * A test-only activity built on ToolbarBaseActivityWrapIronSrc. In onCreate it shows both right
 * toolbar containers and the waiting view, and each overridden hook counts its calls in public
 * fields the tests read directly.
 */
package cloud.cynoza.base;

import android.os.Bundle;
import android.view.View;

import com.belnedex.gamebooster.R;

/**
 * A screen on the app's toolbar base for the tests of the base classes and dialogs; it records
 * the toolbar clicks and the waiting view's end.
 */
public class TestToolbarScreen extends ToolbarBaseActivityWrapIronSrc {
    /**
     * Each counter starts at zero with every new activity and rises by one per call.
     */
    public int clicks1, clicks2, waitingDismissed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog_loading serves as content because it holds loading_msg_tv, which the toolbar test
        // looks for below the toolbar.
        setContentView(R.layout.dialog_loading);
        getRightContainer1().setVisibility(View.VISIBLE);
        getRightContainer2().setVisibility(View.VISIBLE);
        // Started in onCreate so every test begins with the waiting view up.
        showWaitingView();
    }

    @Override
    protected void onClickRightContainer1(View view) {
        // super runs first so the base handling still happens before the counter moves.
        super.onClickRightContainer1(view);
        clicks1++;
    }

    @Override
    protected void onClickRightContainer2(View view) {
        super.onClickRightContainer2(view);
        clicks2++;
    }

    @Override
    protected void onWaitingViewDismiss() {
        super.onWaitingViewDismiss();
        waitingDismissed++;
    }

    public boolean waiting() {
        // Exposes the base class's waiting state as a public check for the tests.
        return isShowingWaiting();
    }
}
