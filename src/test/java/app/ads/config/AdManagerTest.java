/*
 * Runs the ad flows under Robolectric on the real application classes. Every AdCallback event is
 * recorded in order in calls, so each test compares the whole sequence. Before each test,
 * AppRestart runs and static singletons are cleared by reflection, so AdManager and
 * BillingRepository start fresh. Waits are passed by advancing the main looper's clock, so ad
 * delays and load times cost no real time. The exception is the custom rewarded ad, whose
 * countdown needs wall-clock time.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.settings.AppRestart;
import app.vip.api.VipProvider;
import app.vip.thread.ExecutorHolder;

import com.belnedex.ads2.AdConfigProvider;
import com.belnedex.startup.AdsInitializer;
import com.cloud.vip.ad.AdCallback;
import com.cloud.vip.ad.admob.AdLoaderRegistry;
import com.cloud.vip.ad.admob.CustomAdProvider;
import com.cloud.vip.ad.bean.AdGroupConfig;
import com.cloud.vip.ad.bean.AdUnit;
import com.cloud.vip.ad.bean.AdUnits;
import com.cloud.vip.ad.bean.CustomAdCfg;
import com.cloud.vip.ad.custom.activity.CustomRewardedAdActivity;
import com.cloud.vip.billing.data.PurchaseRecord;
import com.cloud.vip.billing.data.repository.BillingData;
import com.cloud.vip.billing.data.repository.BillingRepository;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The ad jobs as the app runs them: CommonApplication registers AdConfigProvider and starts
 * AdManager, the screen runs AdsInitializer, then the screen's calls go through AdManager to the
 * presenters, the loaders and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Filled only by the callback below, in the order the ad code calls it. It is empty at the
     * start of each test, because JUnit builds a new test object for every test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Each event becomes a short string, and state changes carry their flag, so a refused or
     * failed ad shows as state:false.
     */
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
    public void setUp() throws Exception {
        AppRestart.restart();
        // The billing repository is cleared so each test builds its own, and purchases made in one
        // test do not reach the next.
        clear(BillingRepository.class, "instance");
    }

    @After
    public void tearDown() throws Exception {
        AppRestart.restart();
        // The next test's app starts a new AdManager, as a new process would.
        clear(AdManager.class, "instance");
    }

    /**
     * Sets a static field to null by reflection. The field must exist under exactly that name, or
     * NoSuchFieldException fails the test.
     */
    private static void clear(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Moves the main looper's clock forward by ms and runs everything that falls due in that span.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The app's start (Application.onCreate ran before the test), then the screen's. */
    private AppCompatActivity startScreen() {
        // setup takes the activity through create, start and resume, so the ad code sees a
        // visible, resumed screen.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdsInitializer.initAds(activity);
        return activity;
    }

    @Test
    public void connectedAdShowsAfterStart() {
        // Checks that starting the application already registered AdConfigProvider and gave
        // AdManager an app-open manager, before any screen exists.
        assertTrue(VipProvider.getInstance() instanceof AdConfigProvider);
        assertNotNull(AdManager.getInstance().getAppOpenAdManager());
        startScreen();
        AdManager.getInstance().showConnectedAd(callback, 5000);
        play(1000);
        // Within the 1000 ms played, the connected ad becomes ready, shows and closes with no tap
        // from the test, giving exactly these three events.
        assertEquals(Arrays.asList("state:true", "shown", "closed"), calls);
    }

    @Test
    public void missingVipServiceIsReportedAndNothingIsSetUp() throws Exception {
        // AdManager is cleared and the provider removed, so init runs as if no VipService had been
        // registered.
        clear(AdManager.class, "instance");
        VipProvider.setInstance(null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The logs are cleared after the screen is built, so only what init logs is searched.
        ShadowLog.clear();
        AdManager.getInstance().init(activity);
        assertTrue(ShadowLog.getLogsForTag("EventTracker").stream()
                .anyMatch(l -> l.msg.startsWith("error_report") && l.msg.contains("code=1")));
        AdManager.getInstance().showConnectedAd(callback, 10);
        // With nothing set up, showConnectedAd answers a single not-ready state before the looper
        // runs at all.
        assertEquals(Arrays.asList("state:false"), calls);
    }

    @Test
    public void purchasedUserGetsNoAdAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExecutorHolder executors = new ExecutorHolder();
        // A one-time remove_ads purchase goes in through the repository, which does its write on
        // its single-thread executor.
        BillingRepository.getInstance(executors, BillingData.of(app))
                .updatePurchases(Arrays.asList(new PurchaseRecord("remove_ads", "t1", 1L, false)));
        ((ExecutorService) executors.singleThreadExecutor).submit(() -> { }).get();
        startScreen();
        AdManager.getInstance().showConnectedAd(callback, 5000);
        // No clock time was played, so the purchase is refused at once, and no rewarded ad is
        // loaded either.
        assertEquals(Arrays.asList("state:false"), calls);
        assertFalse(AdManager.getInstance().isRewardedReady());
    }

    @Test
    public void unblockServerAdRewardsThenCloses() {
        startScreen();
        AdManager.getInstance().showUnblockServerAd(callback, 20000);
        play(1000);
        // Unlike the connected ad, this one is rewarded, so rewarded falls between shown and
        // closed.
        assertEquals(Arrays.asList("state:true", "shown", "rewarded", "closed"), calls);
    }

    @Test
    public void rewardedInterstitialLoadSetsStateBeforeCallback() {
        // AdConfigProvider's rewarded_i group has no unit in a release build; a remote config
        // would give one, as this provider does.
        Application app = RuntimeEnvironment.getApplication();
        // The anonymous subclass adds one enabled unit of weight 1 as the setAdmobPrimary list of
        // the rewarded interstitial group; every other group stays as AdConfigProvider builds it.
        VipProvider.setInstance(new AdConfigProvider(app) {
            @Override
            public AdGroupConfig getRewardedInterstitialConfig() {
                AdGroupConfig group = super.getRewardedInterstitialConfig();
                AdUnit unit = new AdUnit();
                unit.setUnitId("rewarded-i-unit");
                unit.setEnable(true);
                unit.setWeight(1);
                AdUnits units = new AdUnits();
                units.setAdUnits(new ArrayList<>(Arrays.asList(unit)));
                group.setAdmobPrimary(units);
                return group;
            }
        });
        startScreen();
        // Nothing is loaded before the show call.
        assertFalse(AdManager.getInstance().isRewardedReady());
        List<Boolean> stateAtCallback = new ArrayList<>();
        AdManager.getInstance().showRewardedInterstitial((unit, success) -> {
            stateAtCallback.add(success);
            // The state is read while the callback runs, so a second true proves the state was set
            // before the callback, not after it.
            stateAtCallback.add(AdManager.getInstance().getRewardedState().getValue());
        });
        play(1000);
        assertEquals(Arrays.asList(true, true), stateAtCallback);
        assertTrue(AdManager.getInstance().isRewardedReady());
    }

    @Test
    public void appOpenAdShowsWhenTheAppReturns() throws Exception {
        // Android starts the manifest's lifecycle-process provider; Robolectric does not, so the
        // test does (with the process counters of earlier tests' screens dropped).
        Object owner = ProcessLifecycleOwner.get();
        // Counts left by earlier tests' screens in the process-wide owner would keep this screen's
        // stop from being seen as the app going to the background.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            Field f = owner.getClass().getDeclaredField(counter);
            f.setAccessible(true);
            f.setInt(owner, 0);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.belnedex.gamebooster.lifecycle-process");

        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AdsInitializer.initAds(screen.get());
        // The app-open ad is loaded explicitly and given 100 ms to become available before the app
        // leaves.
        AdManager.getInstance().loadAppOpenAd();
        play(100);
        assertTrue(AdManager.getInstance().isAppOpenAdAvailable());
        // Only logs from leaving and returning are searched.
        ShadowLog.clear();

        screen.pause().stop();
        // 1000 ms is longer than the short delay ProcessLifecycleOwner waits before reporting the
        // app as stopped.
        play(1000);
        screen.start().resume();
        play(100);
        // Coming back to the foreground shows the ad, which appears in the log as an ad_show_by_id
        // event naming app_open.
        assertTrue(ShadowLog.getLogsForTag("EventTracker").stream()
                .anyMatch(l -> l.msg.startsWith("ad_show_by_id") && l.msg.contains("app_open")));
    }

    @Test
    public void customRewardedAdCountsDownThenRewards() throws Exception {
        AppCompatActivity activity = startScreen();
        // The house ad config is parsed from JSON, in the same shape a remote config would give
        // it.
        CustomAdCfg cfg = new Gson().fromJson("{\"unitId\":\"house-1\",\"enable\":true,\"weight\":1,"
                + "\"title\":\"Faster games\",\"content\":\"Try the booster\",\"actionBtn\":\"Get\"}", CustomAdCfg.class);
        CustomAdProvider loader = AdLoaderRegistry.getInstance().getNativeLoader(cfg.getUnitId());
        List<Boolean> loaded = new ArrayList<>();
        loader.loadRewarded(activity, cfg, (unit, success) -> loaded.add(success));
        // Loading finishes within the call itself, since loaded already holds true on the next
        // line.
        assertEquals(Arrays.asList(true), loaded);
        assertTrue(loader.showRewarded(activity, cfg, callback, "unblock_server"));

        // showRewarded only starts CustomRewardedAdActivity, which the application shadow records;
        // the test then builds that activity from the same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CustomRewardedAdActivity> ad = Robolectric.buildActivity(CustomRewardedAdActivity.class, started).setup();
        Button skip = ad.get().findViewById(com.belnedex.gamebooster.R.id.btn_custom_ad_skip);
        assertFalse(skip.isEnabled());
        // At first the skip button is disabled, and only shown has been reported.
        assertEquals(Arrays.asList("shown"), calls);
        // The countdown runs on a real timer: three ticks a second apart.
        long end = System.currentTimeMillis() + 15000;
        // Polls every 100 ms and idles the main looper so the timer's posted ticks run. It gives
        // up after 15 seconds, so a stuck countdown fails instead of hanging.
        while (!skip.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(skip.isEnabled());
        // The reward comes when the countdown ends, before the user closes the ad.
        assertEquals(Arrays.asList("shown", "rewarded"), calls);
        skip.performClick();
        ad.pause().stop().destroy();
        // Only after the skip tap and the activity's teardown does closed complete the sequence.
        assertEquals(Arrays.asList("shown", "rewarded", "closed"), calls);
        assertNotNull(started);
    }

    @Test
    public void unblockServerPresenterIsTheRewardedOne() {
        startScreen();
        // Calling the presenter directly, with the same 20000 ms wait and placement, gives the
        // same four events as showUnblockServerAd.
        AdManager.getInstance().getUnblockServerPresenter().loadAdDelayed(callback, 20000, "unblock_server");
        play(1000);
        assertEquals(Arrays.asList("state:true", "shown", "rewarded", "closed"), calls);
    }

    @Test
    public void appOpenAdShowsAfterTheScreenBeforeIsDestroyed() {
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AdsInitializer.initAds(first.get());
        AdManager.getInstance().loadAppOpenAd();
        play(100);

        first.pause();
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The first screen is paused, a second one fully set up, and only then is the first
        // destroyed, as when one screen opens another.
        first.stop().destroy();
        // showAd must still find the second screen to show on, and so return true.
        assertTrue(AdManager.getInstance().getAppOpenAdManager().showAd());
    }
}
