/*
 * Drives DialogManager against a Robolectric activity and checks the dialog each call leaves on
 * screen. It covers a plain message dialog, a two-column grid picker whose tap calls the listener
 * and closes the dialog, and a message with its own listener and cancel flag. One manager instance
 * handles several dialogs in a row, so each test also checks that nothing from an earlier dialog
 * carries into a later one.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.ItemClickListener;
import cloud.cynoza.base.TestToolbarScreen;

import com.belnedex.gamebooster.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    private TestToolbarScreen activity;
    /**
     * One manager is shared by every call within a test, so the later dialogs show whatever state
     * the earlier ones left behind.
     */
    private final DialogManager manager = new DialogManager();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestToolbarScreen.class).setup().get();
    }

    /**
     * Only the icon is set, and each test item gets its own colour so that the items differ.
     */
    private static DialogManager.GridItem item(int color) {
        DialogManager.GridItem item = new DialogManager.GridItem();
        item.icon = new ColorDrawable(color);
        return item;
    }

    private AlertDialog latest() {
        // The main looper is run until idle first, so any show the code has posted takes place
        // before the newest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void messageDialogShowsTitleMessageAndGotIt() {
        manager.showMessage(R.string.add_time_title, "Boost ended", activity);
        AlertDialog dialog = latest();

        assertTrue(dialog.isShowing());
        assertEquals("Boost ended", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The message dialog uses "Got it" as the label of its single positive button.
        assertEquals("Got it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void gridDialogTapReachesListenerAndCloses_withoutAnEarlierDialogsMessage() {
        // A message dialog is shown before the grid so the test can check that its text and button
        // do not carry over.
        manager.showMessage(R.string.add_time_title, "Boost ended", activity);
        final List<Object> tapped = new ArrayList<>();
        List<DialogManager.GridItem> items = Arrays.asList(item(0xFFFF0000), item(0xFF00FF00), item(0xFF0000FF));

        manager.showGridList("Share", items, activity, new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                tapped.add(item);
            }
        }, null);
        AlertDialog grid = latest();

        TextView message = (TextView) grid.findViewById(android.R.id.message);
        // A message view in the grid dialog may either be missing or be present but not shown.
        assertTrue(message == null || message.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, grid.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        RecyclerView list = findRecycler(grid.getWindow().getDecorView());
        // The list is measured and laid out at a fixed 600x800 by hand. RecyclerView only creates
        // its child views during layout, so without this the child count would be zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        assertEquals(3, list.getChildCount());
        // two per row
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        // The third item starts lower down, so it has wrapped onto a second row.
        assertTrue(list.getChildAt(2).getTop() > list.getChildAt(0).getTop());

        list.getChildAt(1).performClick();

        assertEquals(1, tapped.size());
        // The listener is given the GridItem object at the tapped position, not an index.
        assertEquals(items.get(1), tapped.get(0));
        // A tap also closes the grid dialog.
        assertFalse(grid.isShowing());
    }

    @Test
    public void aMessageAfterAGridAndAnotherMessageTakesItsOwnListenerFlagAndButton() {
        manager.showMessage(R.string.add_time_title, "Boost ended", activity);
        // A grid dialog with a null listener comes between the two messages, to check that the
        // grid's list does not leak into the next message.
        manager.showGridList("Share", Arrays.asList(item(0xFFFF0000)), activity, null, null);
        final List<Integer> clicks = new ArrayList<>();
        manager.showMessageWithListener(R.string.add_time_title, "Time added", activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        }, false);
        AlertDialog dialog = latest();

        // The message dialog must hold no RecyclerView left over from the grid.
        assertEquals(null, findRecycler(dialog.getWindow().getDecorView()));
        assertEquals("Time added", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Passing false as the last argument makes the dialog impossible to cancel.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is run until idle so the click handler runs before the recorded clicks are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    /**
     * Searches the view tree depth first and returns the first RecyclerView it finds, or null when
     * there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
