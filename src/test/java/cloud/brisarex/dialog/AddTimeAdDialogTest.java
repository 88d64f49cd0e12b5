/*
 * Checks that AddTimeAdDialog shows the message it was given and routes two of its views to the
 * listener. negative_rl fires the neutral callback and positive_tv fires the positive one, while
 * nothing fires the negative callback.
 */
package cloud.brisarex.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cloud.cynoza.base.TestToolbarScreen;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTimeAdDialogTest {

    @Test
    public void watchAdButtonIsTheNeutralPress() {
        // Each callback appends one letter, so the final string records both which callbacks ran
        // and in what order.
        final StringBuilder calls = new StringBuilder();
        AddTimeAdDialog dialog = new AddTimeAdDialog(Robolectric.buildActivity(TestToolbarScreen.class).setup().get());
        dialog.setMessage("30 minutes more");
        dialog.setListener(new SimpleDialogListener() {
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
        });
        dialog.show();

        assertEquals("30 minutes more", ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.negative_rl).performClick();
        dialog.findViewById(R.id.positive_tv).performClick();
        // U comes from the negative_rl click and P from the positive_tv click. An N here would
        // mean the negative callback had fired.
        assertEquals("UP", calls.toString());
    }
}
