/*
 * Checks RatingDialog on the test toolbar screen. The dialog shows with its title, and the rate
 * control closes it, raises the stored rating count by one and starts a VIEW intent for the app's
 * store page.
 */
package cloud.brisarex.more.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.settings.AppSettings;
import cloud.cynoza.base.TestToolbarScreen;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void showsAndRateNowCountsARatingAndOpensTheStorePage() {
        TestToolbarScreen activity = Robolectric.buildActivity(TestToolbarScreen.class).setup().get();
        // Read before the click so the check is relative to whatever count was already stored.
        int ratings = AppSettings.getInstance().getRatingCount();
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Enjoying Game Booster?", ((TextView) dialog.findViewById(R.id.rating_title_tv)).getText().toString());
        dialog.findViewById(R.id.rating_rate_tv).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(ratings + 1, AppSettings.getInstance().getRatingCount());
        // The dialog was built with this activity, so the started intent is read from its shadow.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belnedex.gamebooster", store.getDataString());
    }
}
