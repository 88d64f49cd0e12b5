/*
 * Shows the two time dialogs on a test activity and checks their texts, their buttons and the
 * result state. The shared listener appends P for a positive click and N for a negative one, so
 * calls records which handlers ran and in what order. JUnit builds a new test instance for each
 * test, so calls starts empty every time.
 */
package com.belnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.brisarex.dialog.SimpleDialogListener;
import cloud.cynoza.base.TestToolbarScreen;

import com.belnedex.gamebooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTimeDialogTest {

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
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestToolbarScreen.class).setup().get();
    }

    private static String text(AddTimeDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void moreTimeDialogShowsTextsReportsPressesAndShowsTheResult() {
        // In MoreTimeDialog the text from setButtonText goes to negative_tv, while the negative
        // click is taken on its negative_rl container.
        MoreTimeDialog dialog = new MoreTimeDialog(activity);
        dialog.setMessage("30 minutes more");
        dialog.setButtonText("Get more time x2");
        dialog.setListener(listener);
        dialog.show();

        assertEquals("30 minutes more", text(dialog, R.id.msg_tv));
        assertEquals("Get more time x2", text(dialog, R.id.negative_tv));
        dialog.findViewById(R.id.positive_tv).performClick();
        dialog.findViewById(R.id.negative_rl).performClick();
        assertEquals("PN", calls.toString());

        // showResult reuses the same dialog: title and message change, the negative icon becomes
        // ic_ok and the dialog stays open.
        dialog.showResult("Congratulations x2", "60 minutes added");

        assertEquals("Congratulations x2", text(dialog, R.id.title_tv));
        assertEquals("60 minutes added", text(dialog, R.id.msg_tv));
        ImageView icon = dialog.findViewById(R.id.negative_iv);
        assertEquals(R.mipmap.ic_ok, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rewardedDialogTakesItsTitleAndListenerAfterShow() {
        RewardedTimeDialog dialog = new RewardedTimeDialog(activity);
        dialog.setMessage("60 minutes");
        dialog.setTitle("60 min rewarded");
        dialog.show();
        // The listener is set after show and still receives the positive click, so a listener
        // given after the view exists takes effect.
        dialog.setListener(listener);

        assertEquals("60 min rewarded", text(dialog, R.id.title_tv));
        // This dialog hides its negative area, leaving only the positive button.
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_rl).getVisibility());
        dialog.findViewById(R.id.positive_tv).performClick();
        assertEquals("P", calls.toString());
    }

    @Test
    public void aDialogNeverShownCanBeDismissed() {
        MoreTimeDialog dialog = new MoreTimeDialog(activity);
        // Dismissing before show must not throw, and the dialog reports itself as not showing.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
