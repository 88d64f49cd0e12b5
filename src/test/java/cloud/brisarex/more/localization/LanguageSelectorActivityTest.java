/*
 * Checks that choosing a language stores its code in AppSettings and recreates the activity in
 * that locale. The ActivityController is kept so the recreated instance can be fetched after the
 * main looper runs.
 */
package cloud.brisarex.more.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.belnedex.gamebooster.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectorActivityTest {

    @After
    public void resetLanguage() {
        AppSettings.getInstance().setLanguage("en");
        Locale.setDefault(Locale.US);
    }

    @Test
    public void pickingALanguageStoresItAndRecreatesTheScreenInIt() {
        ActivityController<LanguageSelectorActivity> controller =
                Robolectric.buildActivity(LanguageSelectorActivity.class).setup();
        LanguageSelectorActivity first = controller.get();
        ListView list = first.findViewById(R.id.lv_language);
        // A fresh install is in English, which is checked.
        assertEquals(0, list.getCheckedItemPosition());

        // Row 1 is expected to be French. Idling the main looper runs the work the click queued,
        // including the recreation, before anything is read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("fr", AppSettings.getInstance().getLanguage());
        // controller.get() now returns the new instance, which is why assertNotSame shows a
        // recreation took place.
        LanguageSelectorActivity recreated = controller.get();
        assertNotSame(first, recreated);
        assertEquals("fr", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ListView newList = recreated.findViewById(R.id.lv_language);
        // The new screen checks row 1, matching the stored language.
        assertEquals(1, newList.getCheckedItemPosition());
    }
}
