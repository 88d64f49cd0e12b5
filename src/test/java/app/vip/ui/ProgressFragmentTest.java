/*
 * Checks that ProgressFragment shows one ProgressDialog at a time while it is attached to an
 * activity, dismisses it on request, reports whether it is showing, and returns null when it is
 * not attached.
 */
package app.vip.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.belnedex.gamebooster.R;

@RunWith(RobolectricTestRunner.class)
public class ProgressFragmentTest {

    @Test
    public void progressDialogShowsAndDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressFragment fragment = new ProgressFragment();
        // commitNow attaches the fragment at once, so showProgress has an activity to build its
        // dialog on.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();

        ProgressDialog dialog = fragment.showProgress("Loading", false);
        // The looper is idled so the dialog shown is the one ShadowDialog reports as the latest.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertTrue(fragment.isProgressShowing());
        // getStringRes looks up the string through the attached fragment's resources.
        assertEquals("Game Booster", fragment.getStringRes(R.string.app_name));

        // A second showProgress closes the first dialog before returning the new one.
        ProgressDialog second = fragment.showProgress("Again", true);
        assertFalse(dialog.isShowing());
        // dismissProgress acts on the most recent dialog, and the showing flag then reads false.
        fragment.dismissProgress();
        assertFalse(second.isShowing());
        assertFalse(fragment.isProgressShowing());
    }

    @Test
    public void detachedFragmentShowsNothing() {
        // The fragment was never attached, so no dialog is built and null comes back.
        assertNull(new ProgressFragment().showProgress("Loading", true));
    }
}
