/*
 * Checks the FAQ screen once its list has loaded. waitForList polls the main looper until the
 * RecyclerView turns visible. The test then reads question and answer text from the row views and
 * taps rows to check that one answer is open at a time.
 */
package cloud.brisarex.more.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    /**
     * Polls every 20 ms for up to ten seconds, idling the main looper each time so results posted
     * from the pool run. The final idle flushes work posted after the list became visible. On
     * timeout the list is returned anyway and the assertions fail.
     */
    private static RecyclerView waitForList(FAQActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyler_fqa_list);
        // The items are built on a pool thread and handed back to the main thread.
        long end = System.currentTimeMillis() + 10_000;
        while (list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads from attached child views, so row must be one already laid out; all four rows are,
        // per the child count check.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A row counts as open only when its answer is VISIBLE; GONE and INVISIBLE both count as
     * closed.
     */
    private static boolean expanded(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_faq_answer).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsFourQuestionsFirstExpandedAndATapExpandsAnother() throws Exception {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = waitForList(activity);

        // The loading view is hidden once the items arrive.
        assertEquals(View.GONE, activity.findViewById(R.id.wl_loading).getVisibility());
        assertEquals(4, list.getChildCount());
        // The app name and the support address come from the resources set at the app's start.
        assertEquals("What does Game Booster do?", text(list, 0, R.id.tv_faq_question));
        assertEquals("How do I reach the Game Booster team?", text(list, 3, R.id.tv_faq_question));
        assertEquals("Send an e-mail to support@example.com.", text(list, 3, R.id.tv_faq_answer));
        assertTrue(text(list, 2, R.id.tv_faq_answer).contains("write to support@example.com with the version of Game Booster"));
        assertTrue(expanded(list, 0));
        assertEquals(false, expanded(list, 1));

        // Opening row 1 closes row 0, so at most one answer shows at a time.
        list.getChildAt(1).performClick();
        assertTrue(expanded(list, 1));
        assertEquals(false, expanded(list, 0));

        // A second tap on the open row closes it.
        list.getChildAt(1).performClick();
        assertEquals(false, expanded(list, 1));
    }
}
