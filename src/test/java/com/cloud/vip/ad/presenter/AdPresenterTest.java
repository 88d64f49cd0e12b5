/*
 * Exercises the interstitial, rewarded, native and banner presenters and the app-open chain
 * through AdPresenterBinder, using unit groups built in the test. setUp installs a proxy
 * VipService: its isReady returns vpnOn, and its trackEvent appends one "name:tag:unit_id:result"
 * string to events. The shared AdCallback appends each callback to calls. Each test binds a
 * presenter, starts a load, advances the main looper with play, then compares calls and events, so
 * the order of reports matters.
 */
package com.cloud.vip.ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.vip.api.VipProvider;
import app.vip.api.VipService;

import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.AdFrequencyLimiter;
import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.bean.AdUnits;
import com.cloud.vip.ad.nativead.TemplateView;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.crypto.base.R;

/**
 * The placements as AdManager drives them: presenters over the loaders and the SDK stand-ins.
 * Unit ids are unique per test because loaders are shared per id for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPresenterTest {

    /**
     * Tracking events in the order trackEvent received them; a missing map key prints as null.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * Value the proxied isReady returns; it is false unless a test sets it.
     */
    private boolean vpnOn;
    private AppCompatActivity activity;

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdStateChanged(boolean shownOrReady) {
            calls.add("state:" + shownOrReady);
        }

        @Override
        public void onAdShown() {
            calls.add("shown");
        }

        @Override
        public void onAdRewarded() {
            calls.add("rewarded");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }
    };

    @Before
    public void setUp() {
        // Answers isReady (the VPN state) and isAdEnabled; records trackEvent.
        VipProvider.setInstance((VipService) Proxy.newProxyInstance(VipService.class.getClassLoader(),
                new Class<?>[]{VipService.class}, (proxy, method, args) -> {
                    // Dispatch is by method name only. Unlisted methods get false if they return a
                    // primitive boolean and null otherwise, because a proxy returning null for a
                    // primitive throws NullPointerException.
                    switch (method.getName()) {
                        case "trackEvent":
                            // args[1] is cast to a Map, so every trackEvent call must pass its
                            // parameters as the second argument.
                            Map<?, ?> p = (Map<?, ?>) args[1];
                            events.add(args[0] + ":" + p.get("tag") + ":" + p.get("unit_id") + ":" + p.get("result"));
                            return null;
                        case "isReady":
                            return vpnOn;
                        case "isAdEnabled":
                            return true;
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AdUnit unit(String id, int weight, boolean needProxy) {
        AdUnit unit = new AdUnit();
        unit.setUnitId(id);
        unit.setEnable(true);
        unit.setWeight(weight);
        unit.setNeedProxy(needProxy);
        return unit;
    }

    /**
     * Puts all units into one AdUnits tier, set as the primary tier of a group named "group";
     * other tiers stay unset.
     */
    private static AdGroupConfig group(AdUnit... units) {
        AdUnits tier = new AdUnits();
        tier.setAdUnits(new ArrayList<>(Arrays.asList(units)));
        AdGroupConfig config = new AdGroupConfig();
        config.setName("group");
        config.setAdmobPrimary(tier);
        return config;
    }

    /**
     * Advances the main looper clock by ms and runs every post due in that span, so loads,
     * timeouts and callbacks finish inside the test method.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void interstitialLoadsInWeightOrderAndShows() {
        AdPresenter presenter = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit("i-heavy", 10, false), unit("i-light", 1, false)), false);

        presenter.loadAdDelayed(callback, 3000, "connected");
        play(500);

        // State true, shown and closed all arrive within the 500 ms played, without any view
        // interaction.
        assertEquals(Arrays.asList("state:true", "shown", "closed"), calls);
        // Nothing is cached yet, so each unit is first refused ("ad_null"), then requested: the
        // lower weight first. The first load to succeed is shown.
        assertEquals(Arrays.asList("ad_show:connected:null:null",
                "ad_show_result:connected:i-light:ad_null", "ad_load:null:i-light:null", "ad_request:null:i-light:null",
                "ad_show_result:connected:i-heavy:ad_null", "ad_load:null:i-heavy:null", "ad_request:null:i-heavy:null",
                "ad_load_result:null:i-light:ok"), events.subList(0, 8));
        // Only i-light, the first unit to finish loading, is shown by id, even though i-heavy was
        // also requested.
        assertTrue(events.contains("ad_show_by_id:connected:i-light:null"));
        assertFalse(events.contains("ad_show_by_id:connected:i-heavy:null"));
    }

    @Test
    public void everyUnitFailingGivesStateFalseAndLoadEnd() {
        // Blank ids pass the loader registry (which drops empty ones) and fail in the SDK.
        AdPresenter presenter = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit(" ", 1, false), unit("  ", 2, false)), false);

        presenter.loadAdDelayed(callback, 3000, "disconnected");
        play(1000);

        // With both units failing, the callback gets a single state:false and never shown or
        // closed.
        assertEquals(Arrays.asList("state:false"), calls);
        assertTrue(events.contains("ad_load_result:null: :1"));
        // load_end is logged against the show tag, with no unit id, once no unit is left to try.
        assertTrue(events.contains("ad_show_result:disconnected:null:load_end"));
    }

    @Test
    public void rewardedReportsTheRewardBeforeClosed() {
        AdPresenter presenter = AdPresenterBinder.bind(new RewardPresenter(activity),
                group(unit("r-unit", 1, false)), false);

        presenter.loadAdDelayed(callback, 20000, "unblock_server");
        play(500);

        // The whole sequence is compared, so an extra or reordered callback fails the test.
        assertEquals(Arrays.asList("state:true", "shown", "rewarded", "closed"), calls);
    }

    @Test
    public void nativeAdIsBoundIntoTemplateViewInItsContainer() {
        NativePresenter presenter = (NativePresenter) AdPresenterBinder.bind(new NativePresenter(activity),
                group(unit("n-unit", 1, false)), false);
        // initState runs before loadAllUnits. With a null callback, getLoadedState is the only
        // sign that the unit loaded.
        presenter.initState();
        presenter.loadAllUnits(null);
        play(500);
        assertEquals(Boolean.TRUE, presenter.getLoadedState().getValue());

        FrameLayout container = new FrameLayout(activity);
        // The template is looked up by id inside the single child, not taken as the child itself.
        assertTrue(presenter.showInContainer(container, callback));

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        View template = container.getChildAt(0).findViewById(R.id.native_ad_template);
        assertTrue(template instanceof TemplateView);
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals(Arrays.asList("state:true"), calls);
    }

    @Test
    public void bannerPutsOneAdViewInItsContainerAndShowInViewRemovesIt() {
        BannerPresenter presenter = (BannerPresenter) AdPresenterBinder.bind(new BannerPresenter(activity),
                group(unit("b-unit", 1, false)), false);
        presenter.loadAllUnits(null);
        play(500);
        FrameLayout container = new FrameLayout(activity);

        assertTrue(presenter.showInGroup(container, activity, callback, "banner"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // Called with the same container, showInView removes the AdView and sets the container to
        // GONE, undoing showInGroup.
        presenter.showInView(container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void unitWhoseProxyNeedDiffersFromTheVpnIsNotLoaded() {
        // vpnOn is false, so p-vpn (needProxy true) is never requested. p-direct serves the ad.
        vpnOn = false;
        AdPresenter presenter = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit("p-vpn", 1, true), unit("p-direct", 2, false)), false);

        presenter.loadAdDelayed(callback, 3000, "test_connection");
        play(500);

        assertFalse(events.contains("ad_request:null:p-vpn:null"));
        assertTrue(events.contains("ad_show_by_id:test_connection:p-direct:null"));
        assertEquals(Arrays.asList("state:true", "shown", "closed"), calls);
    }

    @Test
    public void unitOverTheFrequencyLimitIsNeitherLoadedNorShown() {
        AdPresenter cached = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit("f-cached", 1, false)), false);
        // f-cached loads before the shows are recorded, so hasReadyAd is true. The later refusal
        // therefore comes from the frequency check, not from an empty cache.
        cached.loadAllUnits(null);
        play(500);
        assertTrue(cached.hasReadyAd());
        // Twenty recorded shows for each id push both ids over the limit AdFrequencyLimiter
        // applies.
        for (int i = 0; i < 20; i++) {
            AdFrequencyLimiter.recordShow("f-cached");
            AdFrequencyLimiter.recordShow("f-fresh");
        }

        cached.loadAdDelayed(callback, 3000, "add_time");
        // 3500 ms covers the 3000 passed above, yet nothing is shown: the cached ad is refused
        // with over_limit.
        play(3500);
        assertTrue(events.contains("ad_show_result:add_time:f-cached:over_limit"));
        assertFalse(calls.contains("shown"));

        AdPresenter fresh = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit("f-fresh", 1, false)), false);
        fresh.loadAllUnits(null);
        play(500);
        // A unit already over its limit is not even loaded: the result is do_not_load and no
        // ad_request is logged.
        assertTrue(events.contains("ad_load_result:null:f-fresh:do_not_load"));
        assertFalse(events.contains("ad_request:null:f-fresh:null"));
    }

    @Test
    public void immediateLoadWithNothingReadyTellsTheListenerFalse() {
        AdPresenter presenter = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit("im-unit", 1, false)), false);

        // With nothing cached, loadAd reports state:false within the 500 ms played and never
        // shows.
        presenter.loadAd(callback, "tap_refresh");
        play(500);

        assertEquals(Arrays.asList("state:false"), calls);
    }

    @Test
    public void earlierLoadsTimeoutDoesNotEndTheNextLoad() {
        AdPresenter presenter = AdPresenterBinder.bind(new InterstitialPresenter(activity),
                group(unit("t-first", 1, false)), false);
        // The first load shows within 500 ms but leaves its 2000 ms limit pending. That pending
        // limit must not end the second load.
        presenter.loadAdDelayed(callback, 2000, "first");
        play(500);
        assertEquals(Arrays.asList("state:true", "shown", "closed"), calls);

        // An AppLovin unit with a blank id fails after three one-second retries, at about 3.6 s.
        AdGroupConfig next = group();
        // The lovin tier points at the same AdUnits object as the primary tier, which group() left
        // empty. The blank-id unit appended next is therefore in both tiers.
        next.setLovin(next.getAdmobPrimary());
        next.getLovin().getAdUnits().add(unit("    ", 1, false));
        presenter.setAdConfig(next, false);
        presenter.loadAdDelayed(callback, 10000, "second");
        // 2500 ms have now passed since the first load began, beyond its 2000 ms, yet calls is
        // unchanged. The old timeout did not end the second load.
        play(2000);
        assertEquals(3, calls.size());
        // Two more seconds pass the point where the blank-id unit fails. Only then does the second
        // load report state:false and load_end.
        play(2000);
        assertEquals(Arrays.asList("state:true", "shown", "closed", "state:false"), calls);
        assertTrue(events.contains("ad_show_result:second:null:load_end"));
    }

    @Test
    public void appOpenChainTellsItsCallbackWhetherItShowed() {
        AdLoadChain chain = new AdLoadChain(activity, group(unit("ao-chain", 1, false)));
        chain.setActivity(activity);

        // The first show finds nothing ready and reports state:false. A load completes during the
        // 500 ms played, so the second show returns true and the ad is shown and closed.
        assertFalse(chain.show(callback, "app_open"));
        play(500);
        assertTrue(chain.show(callback, "app_open"));
        play(500);

        assertEquals(Arrays.asList("state:false", "state:true", "shown", "closed"), calls);
    }
}
