/*
 * Checks the share screen. The text it displays is the same text the share button sends, as a
 * plain-text ACTION_SEND intent wrapped in a chooser intent.
 */
package cloud.brisarex.more.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareButtonOffersTheShareTextThroughTheChooser() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        String text = "Game Booster: https://play.google.com/store/apps/details?id=com.belnedex.gamebooster";
        assertEquals(text, ((TextView) activity.findViewById(R.id.tv_share_content)).getText().toString());

        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as EXTRA_INTENT, so action, type and text
        // are checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
