/*
 * Shows CommonConfirmDialog through AdDialogHelper.showConfirm on a TestToolbarScreen, then checks
 * which views it fills or hides and how a button press ends it. The shared listener appends one
 * letter per callback to calls, so the string records both which button fired and how many times.
 * The arguments are the message, the title, the positive, negative and neutral string ids, the
 * listener, then a flag. A zero negative or neutral id hides that button row, and a null title
 * hides the title, while the positive button still works with id zero.
 */
package lib.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cloud.brisarex.dialog.SimpleDialogListener;
import cloud.cynoza.base.TestToolbarScreen;
import cloud.cynoza.dialog.CommonConfirmDialog;

import com.belnedex.gamebooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDialogHelperTest {

    private TestToolbarScreen activity;
    private final StringBuilder calls = new StringBuilder();
    private final SimpleDialogListener listener = new SimpleDialogListener() {
        @Override
        public void onPositiveClick() {
            calls.append("P");
        }

        @Override
        public void onNegativeClick() {
            calls.append("N");
        }

        @Override
        public void onNeutralClick() {
            calls.append("U");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestToolbarScreen.class).setup().get();
    }

    /**
     * Casts to TextView, so use it only with ids of text views in the dialog layout.
     */
    private static TextView text(CommonConfirmDialog d, int id) {
        return (TextView) d.findViewById(id);
    }

    @Test
    public void showsTitleMessageAndOnlyTheButtonsSet_negativePressDismissesOnce() {
        CommonConfirmDialog d = new AdDialogHelper(activity).showConfirm("Stop now?", "Booster",
                R.string.dialog_ok, R.string.dialog_cancel, 0, listener, false);

        assertTrue(d.isShowing());
        assertEquals("Booster", text(d, R.id.title_tv).getText().toString());
        assertEquals(View.VISIBLE, text(d, R.id.title_tv).getVisibility());
        assertEquals("Stop now?", text(d, R.id.msg_tv).getText().toString());
        // The expected words come from the R.string resources in the default locale.
        assertEquals("OK", text(d, R.id.positive_tv).getText().toString());
        assertEquals("Cancel", text(d, R.id.negative_tv).getText().toString());
        // Button visibility is asserted on the _mrl views, while text is asserted on the _tv
        // views.
        assertEquals(View.VISIBLE, d.findViewById(R.id.negative_mrl).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.neutral_mrl).getVisibility());

        // Clicking the text view is enough to fire the button. calls must be exactly N, so
        // dismissing does not report a second callback.
        text(d, R.id.negative_tv).performClick();

        assertFalse(d.isShowing());
        assertEquals("N", calls.toString());
    }

    @Test
    public void withoutTitleOrOtherButtons_positivePressReachesListener() {
        CommonConfirmDialog d = new AdDialogHelper(activity).showConfirm("Sure?", null,
                0, 0, 0, listener, true);

        assertEquals(View.GONE, text(d, R.id.title_tv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.negative_mrl).getVisibility());
        text(d, R.id.positive_tv).performClick();

        assertFalse(d.isShowing());
        assertEquals("P", calls.toString());
    }

    @Test
    public void finishingActivityShowsNothing() {
        activity.finish();
        // A finishing activity gets null instead of a dialog, so callers of showConfirm must
        // handle null.
        assertEquals(null, new AdDialogHelper(activity).showConfirm("m", "t", 0, 0, 0, listener, true));
    }
}
