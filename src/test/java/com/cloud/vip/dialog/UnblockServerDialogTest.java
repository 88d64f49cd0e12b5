/*
 * Shows UnblockServerDialog on a real activity and checks how its connect button, spinner, texts
 * and region views follow AdManager's rewarded-interstitial load. setUp builds an AdConfig with
 * one rewarded-interstitial unit and serves it through a proxy VipService. AdManager is then
 * initialised with the application and afterwards with the activity. tearDown restores the earlier
 * VipService. Each test shows the dialog, advances the main looper 500 ms, and reads views by id.
 */
package com.cloud.vip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.bean.AdUnits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.config.AdConfig;
import app.ads.config.AdManager;
import app.cloud.vip.R;
import app.vip.api.VipProvider;
import app.vip.api.VipService;
import cloud.brisarex.dialog.SimpleDialogListener;

/**
 * The dialog as a caller shows it, over AdManager's rewarded-interstitial placement and the ad SDK
 * stand-in. The shipped ad config has no rewarded-interstitial unit, so the VIP layer here serves
 * one with a unit id.
 */
@RunWith(RobolectricTestRunner.class)
public class UnblockServerDialogTest {
    private final List<String> calls = new ArrayList<>();
    private VipService previous;
    private AppCompatActivity activity;
    /**
     * One unit object is shared by setUp and the tests, so a test can change its id and initialise
     * AdManager again.
     */
    private final AdUnit unit = new AdUnit();

    private final SimpleDialogListener listener = new SimpleDialogListener() {
        @Override
        public void onPositiveClick() {
            calls.add("positive");
        }

        @Override
        public void onNegativeClick() {
            calls.add("negative");
        }
    };

    @Before
    public void setUp() {
        unit.setUnitId("ri-unblock-server");
        unit.setEnable(true);
        unit.setWeight(1);
        AdUnits tier = new AdUnits();
        tier.setAdUnits(new ArrayList<>(Collections.singletonList(unit)));
        AdGroupConfig group = new AdGroupConfig();
        group.setName("rewarded_i");
        group.setAdmobPrimary(tier);
        final AdConfig config = new AdConfig();
        config.setRewardedInterstitialConfig(group);

        // Kept so tearDown can put it back; setInstance replaces what every later getInstance call
        // returns.
        previous = VipProvider.getInstance();
        VipProvider.setInstance((VipService) Proxy.newProxyInstance(VipService.class.getClassLoader(),
                new Class<?>[]{VipService.class}, (proxy, method, args) -> {
                    // Only isAdEnabled and getAdConfig are answered. Other boolean methods return
                    // false and the rest return null, since a proxy cannot return null for a
                    // primitive.
                    switch (method.getName()) {
                        case "isAdEnabled":
                            return true;
                        case "getAdConfig":
                            return config;
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
        // AdManager is initialised with the application before the activity exists, then again
        // with the activity once setup() has resumed it.
        AdManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdManager.getInstance().init(activity);
    }

    @After
    public void tearDown() {
        VipProvider.setInstance(previous);
    }

    @Test
    public void connectEnablesAfterTheRewardedInterstitialLoadsAndItsTapReachesPositive() {
        UnblockServerDialog dialog = new UnblockServerDialog(activity);
        dialog.setRegionCode("jp");
        dialog.setListener(listener);
        dialog.show();

        View connect = dialog.findViewById(R.id.tap_to_connect_rl);
        // Right after show, no ad has loaded: connect is disabled and loading_1 is visible. The
        // region flag is already a BitmapDrawable from the jp code.
        assertFalse(connect.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loading_1).getVisibility());
        assertTrue(((ImageView) dialog.findViewById(R.id.region_flag_iv)).getDrawable() instanceof BitmapDrawable);

        // 500 ms lets the ad load and post its result back on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(connect.isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_1).getVisibility());
        assertEquals(activity.getString(R.string.tap_to_free_boost),
                ((TextView) dialog.findViewById(R.id.tap_text_tv_1)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tap_text_tv_2).getVisibility());

        // performClick runs the listener synchronously, so calls and isShowing can be checked
        // without advancing the looper.
        connect.performClick();
        assertEquals(Collections.singletonList("positive"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedAdLoadStopsTheSpinnerAndShowsTheFailureText() {
        // A blank id makes the load fail. init runs again after the change and before the dialog
        // is shown.
        unit.setUnitId("   ");
        AdManager.getInstance().init(activity);
        UnblockServerDialog dialog = new UnblockServerDialog(activity);
        dialog.setRegionCode("jp");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertFalse(dialog.findViewById(R.id.tap_to_connect_rl).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_1).getVisibility());
        assertEquals(activity.getString(R.string.load_failed_try_it_later),
                ((TextView) dialog.findViewById(R.id.tap_text_tv_1)).getText().toString());
    }

    @Test
    public void withoutARegionNoAdIsRequestedAndCloseReachesNegative() {
        // setRegionCode is never called. With no region, select_region_mrl is GONE and connect
        // stays disabled even after 500 ms.
        UnblockServerDialog dialog = new UnblockServerDialog(activity);
        dialog.setListener(listener);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View connect = dialog.findViewById(R.id.tap_to_connect_rl);
        assertNotNull(connect);
        assertFalse(connect.isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.select_region_mrl).getVisibility());

        // nav_tv acts as the close control: its click reports negative and dismisses the dialog.
        dialog.findViewById(R.id.nav_tv).performClick();
        assertEquals(Collections.singletonList("negative"), calls);
        assertFalse(dialog.isShowing());
    }
}
