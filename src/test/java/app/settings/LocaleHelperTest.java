/*
 * Checks that LocaleHelper stores a chosen language in AppSettings, applies it to contexts and to
 * the JVM default locale, and recreates the activity only when the language really changes. The
 * default locale is saved and restored around each test because changeLanguage changes it for the
 * whole process.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {
    private Locale before;

    @Before
    public void setUp() throws Exception {
        AppRestart.restart();
        // The default locale is saved here because changeLanguage overwrites it and later tests
        // would otherwise see French.
        before = Locale.getDefault();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(before);
        AppRestart.restart();
    }

    @Test
    public void changeLanguageStoresAndAppliesIt() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();

        LocaleHelper.changeLanguage(first, "fr");
        // The looper is run until idle so that the recreation posted by changeLanguage takes
        // place.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("fr", AppSettings.getInstance().getLanguage());
        // After recreation the controller holds a new activity instance.
        assertNotSame(first, controller.get());
        // applyLocale returns a context whose configuration uses the stored language.
        Context localized = LocaleHelper.applyLocale(RuntimeEnvironment.getApplication());
        assertEquals("fr", localized.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void emptyLanguageMeansEnglishAndKeepsTheActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity first = controller.get();

        // An empty language is stored as "en", as the assertion below shows.
        LocaleHelper.changeLanguage(first, "");
        // "en" is the same as the stored language, so no recreation is requested.
        LocaleHelper.recreateIfLanguageChanged(first, "en");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en", LocaleHelper.getCurrentLanguage());
        // The controller still holds the original activity, which proves no recreation took place.
        assertSame(first, controller.get());
    }
}
