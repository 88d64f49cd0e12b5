/*
 * Tests the toolbar base activity through TestToolbarScreen, with a fresh screen for each test. It
 * checks the right-container clicks, where the content sits, the loading dialog and the waiting
 * view that dismisses itself.
 */
package cloud.cynoza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belnedex.gamebooster.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolbarBaseActivityWrapIronSrcTest {

    private TestToolbarScreen activity;

    @Before
    public void setUp() {
        // setup() takes the activity through resume, so the waiting view is already showing when
        // each test begins.
        activity = Robolectric.buildActivity(TestToolbarScreen.class).setup().get();
    }

    @Test
    public void toolbarContainersClickThrough() {
        activity.getRightContainer1().performClick();
        activity.getRightContainer2().performClick();
        activity.getRightContainer2().performClick();

        // One click and two clicks show that each container reaches its own hook exactly once per
        // click.
        assertEquals(1, activity.clicks1);
        assertEquals(2, activity.clicks2);
        // the screen's own layout sits below the toolbar
        assertTrue(activity.findViewById(R.id.toolbar_base_content) != null);
        assertTrue(activity.findViewById(R.id.loading_msg_tv) != null);
    }

    @Test
    public void loadingShowsItsMessageAndCancels() {
        activity.showLoading("Loading...", false);
        // The loading message is expected in the most recent dialog Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Loading...", ((TextView) dialog.findViewById(R.id.loading_msg_tv)).getText().toString());

        // Cancelling hides that same dialog instance.
        activity.cancelLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void waitingViewGoesByItselfAndTellsTheScreenOnce() {
        assertTrue(activity.waiting());

        // Advancing the main looper's clock by WAITING_MILLIS runs the delayed dismissal without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ToolbarBaseActivityWrapIronSrc.WAITING_MILLIS));

        assertFalse(activity.waiting());
        // Exactly one call shows the dismissal reaches the screen's hook once and is not repeated.
        assertEquals(1, activity.waitingDismissed);
    }
}
