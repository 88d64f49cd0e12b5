/*
 * Checks that CommonConfirmDialog remembers a loading flag set before show and applies it to its
 * spinner once shown. It also checks that the ad slot is created only together with the dialog's
 * view, and that clearing the flag afterwards hides the spinner.
 */
package cloud.cynoza.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cloud.base.widget.LoadingCircleView;
import cloud.cynoza.base.TestToolbarScreen;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonConfirmDialogTest {

    @Test
    public void loadingSetBeforeShowSpinsOnceShown_andTheAdSlotAppearsWithTheView() {
        CommonConfirmDialog dialog = new CommonConfirmDialog(Robolectric.buildActivity(TestToolbarScreen.class).setup().get());
        dialog.setLoading(true);
        // Before show no content view has been built, so the ad container is still null.
        assertNull(dialog.getAdContainer());

        dialog.show();

        LoadingCircleView loading = (LoadingCircleView) dialog.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.isLoading());
        assertNotNull(dialog.getAdContainer());

        // Turning loading off hides the spinner completely (GONE), not just stops its spin.
        dialog.setLoading(false);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
