/*
 * Checks that AppSettings, VipPrefs and ReferrerStore write their values to the shared preference
 * file, and that the values survive a simulated restart. It also checks that two timing settings
 * fall back to defaults when given values that are not positive. Each test runs between two
 * restarts so that no singleton state leaks between tests.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.referrer.config.PrefsConfig;
import app.referrer.store.ReferrerStore;
import app.vip.data.VipPrefs;
import cloud.brisarex.app.CommonApplication;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // The reset happens before the context is fetched so that the first getInstance in the
        // test reads from the file.
        AppRestart.restart();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Resets again afterwards so that singletons holding this test's values do not reach later
        // tests.
        AppRestart.restart();
    }

    @Test
    public void settingsSurviveRestart() throws Exception {
        assertTrue(ctx instanceof CommonApplication);
        AppSettings settings = AppSettings.getInstance();
        // On fresh preferences the language defaults to "en".
        assertEquals("en", settings.getLanguage());
        // The first call returns true and records that the first open has been used.
        assertTrue(settings.consumeFirstOpen());
        settings.setLanguage("de");
        settings.setLastSelectedApk("com.example.game");
        VipPrefs.getInstance().setAdClickCount("banner", 3);
        ReferrerStore.setReferrerCnl(ctx, "store");

        // Every value read after this point has to come from the stored file, because the
        // in-memory singletons are gone.
        AppRestart.restart();

        // The used first-open flag was stored too, so after the restart the call returns false.
        assertFalse(AppSettings.getInstance().consumeFirstOpen());
        assertEquals("de", AppSettings.getInstance().getLanguage());
        assertEquals("com.example.game", AppSettings.getInstance().getLastSelectedApk());
        assertEquals(3, VipPrefs.getInstance().getAdClickCount("banner"));
        assertEquals("store", ReferrerStore.getReferrerCnl(ctx));
        // A referrer content value that was never set reads back as null.
        assertNull(ReferrerStore.getReferrerContent(ctx));
    }

    @Test
    public void valuesLiveInTheNamedPreferenceFile() {
        VipPrefs.getInstance().setAdClickCount("banner", 3);
        ReferrerStore.setReferrerContent(ctx, "utm");
        SharedPreferences file = ctx.getSharedPreferences(PrefsConfig.config.getName(), Context.MODE_PRIVATE);
        // The stored key is "ad_click_count" with the slot name appended directly, so "banner"
        // becomes "ad_click_countbanner".
        assertEquals(3, file.getInt("ad_click_countbanner", 0));
        // A slot that was never written reads back as 0.
        assertEquals(0, VipPrefs.getInstance().getAdClickCount("native"));
        assertEquals("utm", file.getString("referrer_content", null));
    }

    @Test
    public void timingsFallBackToDefaultsWhenNotPositive() {
        AppSettings settings = AppSettings.getInstance();
        settings.setCoreHiCfgRankDelay(0);
        // A delay of 0 is not positive, so the getter returns the default of 500.
        assertEquals(500, settings.getCoreHiCfgRankDelay());
        settings.setCoreHiCfgRankDelay(750);
        assertEquals(750, settings.getCoreHiCfgRankDelay());
        settings.setCoreHiCfgConnTimeout(-1);
        // A timeout of -1 falls back to the default of 4000.
        assertEquals(4000, settings.getCoreHiCfgConnTimeout());
        settings.setCoreHiCfgConnTimeoutAlt(2500);
        // The alternate setter writes the value that getCoreHiCfgConnTimeout reads, so 2500 is
        // returned.
        assertEquals(2500, settings.getCoreHiCfgConnTimeout());
    }
}
