/*
 * Drives HomeActivity end to end under Robolectric. Each test opens it from the launcher intent,
 * taps its buttons or sends it action intents, and hands each started VpnService intent to a real
 * service controller by hand, because the app's own start calls only queue intents. State comes
 * back through ServiceStateProvider, which await polls while running the main looper. The core's
 * later intents to HomeActivity are taken from the started-activity queue and passed in through
 * newIntent. The order of calls matters: a tap or stop only queues an intent, deliverToCore must
 * run before any core state can change, and deliverToHome only finds actions the core has already
 * posted.
 */
package com.belnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.balysv.materialripple.MaterialRippleLayout;
import com.belnedex.gamebooster.R;
import com.cloud.vip.billing.data.SubscriptionLink;
import com.cloud.vip.billing.data.source.remote.StoreBillingClient;
import com.obsalor.tahiti.bean.CoreServiceState;
import com.obsalor.tahiti.coreservice.bg.VpnService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.config.AdManager;
import app.settings.AppRestart;
import app.settings.AppSettings;
import cloud.brisarex.localappinfo.AppInfoLoaderTest;
import cloud.brisarex.more.rating.RatingDialog;
import cloud.cynoza.addapps.AddAppsSettingActivityExtV2;
import cloud.cynoza.proxyapps.ProxyAppsSettingActivityExtV2;
import cloud.cynoza.resultpage.ResultPageActivity;
import cloud.cynoza.selector.VPNServerSelectorActivityV6;
import com.belnedex.timer.CountdownManager;
import common.vpn.model.error.ErrorCode;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import lib.booster.server.ServerPreferences;
import lib.vpn.VpnStateUtils;
import stubs.vpn.LocalVpnServer;
import stubs.vpn.ShadowVpnServiceBuilder;

/** HomeActivity as the launcher opens it, driving the real VPN core against local stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeConnectFlowTest {
    /**
     * Servers a test depends on; tearDown closes every entry, including ones a test added or
     * closed itself.
     */
    private final List<LocalVpnServer> servers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; stays null in a test that never opens the activity, which tearDown checks
     * before driving its lifecycle down.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Built on the first deliverToCore and reused after that, so every start command in a test
     * reaches the same service instance and onCreate runs once.
     */
    private ServiceController<VpnService> core;

    @Before
    public void setUp() throws Exception {
        // Called here and again at the end of tearDown, so each test begins from the same app
        // state whatever ran before it.
        AppRestart.restart();
        // Seeds an idle state with no error, so the first await and tearDown's getValue always
        // find a value and never see a previous test's state.
        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
        ServiceStateProvider.get(app).postServer(null);
        // A null prepare result means VPN consent counts as already granted; only the consent test
        // replaces it with an intent.
        ShadowVpnService.setPrepareResult(null);
        // Local 1's server (18461) stays down; B is slower than C.
        servers.add(LocalVpnServer.start(18462, 1000, 300));
        servers.add(LocalVpnServer.start(18463, 2000, 500));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1_000_000_000L;
        memory.totalMem = 4_000_000_000L;
        // Every memory query through the activity manager now reports 1,000,000,000 of
        // 4,000,000,000 bytes free, i.e. 25%, in every test.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // One added game, selected.
        AppInfoLoaderTest.install("com.example.game", "Game", 0);
        // The saved add-apps list, the setup flag and the last selected apk together make this
        // game the chosen one, which the result page intents later carry as param_apk.
        AppSettings.getInstance().setAddAppsListStr("com.example.game");
        AppSettings.getInstance().setAddAppsHadSetup(true);
        AppSettings.getInstance().setLastSelectedApk("com.example.game");
        // The booster connects to this group unless a test picks another; it is served by the two
        // servers started above.
        ServerPreferences.setCurrentGroup(app, "Local 2");
    }

    @After
    public void tearDown() throws Exception {
        // A null core means no intent ever reached the service in this test, so there is nothing
        // to stop or destroy.
        if (core != null) {
            // A core left running would post its late states into the next test.
            if (!CoreStates.isIdle(ServiceStateProvider.get(app).getState().getValue().getState())) {
                // stop only queues a stop intent; deliverToCore runs it, and await waits for idle
                // before the service is destroyed.
                VpnStateUtils.stop(app);
                deliverToCore();
                await(CoreStates.IDLE, null);
            }
            core.destroy();
        }
        if (home != null) {
            // Walks the activity back through pause and stop before destroy, in the order Android
            // would use.
            home.pause().stop().destroy();
        }
        // The countdown is a process-wide singleton; stopping it keeps one test's timer from
        // running into the next.
        CountdownManager.getInstance().stop();
        for (LocalVpnServer s : servers) {
            s.close();
        }
        // Clears the builder shadow's flags, such as establish-null, and the recorded allowed
        // applications.
        ShadowVpnServiceBuilder.reset();
        AppRestart.restart();
        // Clears AdManager's static instance through reflection so the next test creates a fresh
        // one.
        Field f = AdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due in that span;
     * idle(0) runs only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A ripple layout passes its click listener to its child. */
    private static void click(HomeActivity activity, int id) {
        ((ViewGroup) activity.findViewById(id)).getChildAt(0).performClick();
        // 100 ms of looper time lets work posted by the click run before the caller checks
        // anything.
        idle(100);
    }

    /** Opens the app from its launcher intent and lets the two-second waiting view go. */
    private HomeActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, as a launch from the home
        // screen would.
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // 3000 ms covers the two-second waiting view with a second to spare.
        idle(3000);
        return home.get();
    }

    /** Hands the core the intent the app started, as Android would. */
    private void deliverToCore() {
        // Takes the oldest started-service intent off the queue; if none was started, the next
        // line fails on a null intent.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(VpnService.class.getName(), intent.getComponent().getClassName());
        // The first intent builds and creates the service; later ones only swap the intent, so
        // state held in the service survives between commands.
        core = core == null ? Robolectric.buildService(VpnService.class, intent).create() : core.withIntent(intent);
        // Every command uses start id 1 and no flags.
        core.startCommand(0, 1);
    }

    /** Waits for the core's intent to HomeActivity with this action and delivers it (singleTop). */
    private Intent deliverToHome(int action) throws InterruptedException {
        // A wall-clock deadline, not looper time, because the intent may come from work that does
        // not run on the main looper.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Every poll removes the intent from the queue, so intents with another action or no
            // action extra (read as -1) are dropped for good.
            if (intent != null && intent.getIntExtra("key_extra_action", -1) == action) {
                home.newIntent(intent);
                // One second of looper time lets the activity act on the action, such as switching
                // layout or starting the result page.
                idle(1000);
                return intent;
            }
            if (intent == null) {
                // Sleeps only when the queue was empty; a non-matching intent is followed by
                // another poll straight away.
                Thread.sleep(20);
            }
        }
        throw new AssertionError("no action " + action);
    }

    /** Waits for a core state; while testing, notes the percentages the screen shows. */
    private int await(int state, List<String> shown) throws InterruptedException {
        // 15 seconds of wall clock for the core to reach the state; unlike deliverToHome, a
        // timeout does not throw.
        long deadline = System.currentTimeMillis() + 15000;
        TextView progress = home.get().findViewById(R.id.progress_tv);
        CoreServiceState value = null;
        while (System.currentTimeMillis() < deadline) {
            // Runs only tasks already due, without moving the clock, so posted LiveData values
            // reach the provider and the screen.
            shadowOf(Looper.getMainLooper()).idle();
            value = ServiceStateProvider.get(app).getState().getValue();
            if (shown != null && CoreStates.isTesting(value.getState())) {
                // Adds the progress text on every poll that sees a testing state, so the same
                // percentage can appear many times.
                shown.add(progress.getText().toString());
            }
            if (value.getState() == state) {
                break;
            }
            Thread.sleep(20);
        }
        // Returns the last state seen; callers compare it with what they expected, so a timeout
        // shows as a mismatch with both states.
        return value.getState();
    }

    /** Booster button without a consent screen, through to the connected layout. */
    private HomeActivity connect() throws InterruptedException {
        HomeActivity activity = start();
        click(activity, R.id.booster_btn_mrl);
        deliverToCore();
        assertEquals(CoreStates.CONNECTED, await(CoreStates.CONNECTED, null));
        // The core already reports connected, but the connected layout only appears once action 2
        // is delivered, as the first test checks.
        deliverToHome(2);
        return activity;
    }

    @Test
    public void boosterConnectsThroughConsentShowsProgressThenTheConnectedLayoutAndCountdown() throws Exception {
        // Any intent works here; its action string lets the check below pick it out among started
        // activities.
        Intent consent = new Intent("consent");
        ShadowVpnService.setPrepareResult(consent);
        HomeActivity activity = start();

        click(activity, R.id.booster_btn_mrl);
        deliverToCore();
        // Action 1 makes the activity start the consent intent for a result instead of connecting.
        deliverToHome(1);
        assertEquals("consent", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Cleared before the result arrives so the core's next prepare returns null and the
        // connection goes ahead.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent, HomeActivity.RESULT_OK, null);
        deliverToCore();
        List<String> shown = new ArrayList<>();
        assertEquals(CoreStates.CONNECTED, await(CoreStates.CONNECTED, shown));
        // At least one shown text must be a bare percentage other than 99%, so progress changed
        // while the servers were tested.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("\\d+%") && !s.equals("99%")));
        // The core must have gone to the foreground with a notification while connected.
        assertNotNull(shadowOf(core.get()).getLastForegroundNotification());
        // The global switch is on by default: the tunnel is not limited to the chosen game.
        assertTrue(ShadowVpnServiceBuilder.getAllowedApplications().isEmpty());

        // Still hidden here: the state is connected but action 2 has not been delivered yet.
        assertEquals(View.GONE, activity.findViewById(R.id.connected_rl).getVisibility());
        deliverToHome(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connected_rl).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.home_latency_tv)).getText().toString().matches("\\d+ms"));
        assertTrue(((TextView) activity.findViewById(R.id.home_lost_tv)).getText().toString().matches("\\d+%"));
        // The countdown starts with the connected layout; three seconds of looper time must bring
        // its remaining value down.
        long remaining = CountdownManager.getInstance().getRemaining().getValue();
        idle(3000);
        assertTrue(CountdownManager.getInstance().getRemaining().getValue() < remaining);
    }

    @Test
    public void stopInTheStopDialogDisconnectsAndOpensTheResultPage() throws Exception {
        HomeActivity activity = connect();

        // The disconnect tap opens the stop dialog; its positive_tv is the stop choice.
        click(activity, R.id.disconnect_mrl);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv).performClick();
        deliverToCore();
        assertEquals(CoreStates.IDLE, await(CoreStates.IDLE, null));
        deliverToHome(3);

        // deliverToHome already consumed the action intent, so the next started activity is what
        // the activity opened in response.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultPageActivity.class.getName(), result.getComponent().getClassName());
        // Any non-negative time passes, since the run lasted only as long as the test took.
        assertTrue(result.getLongExtra("param_connected_milli_seconds", -1) >= 0);
        assertEquals("com.example.game", result.getStringExtra("param_apk"));

        // The time-left alert scheduled at connect runs its delay out after the stop: nothing shows.
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("CommonNotificationPresenter").get()) {
            // Starts each tagged work at once instead of waiting out its delay; the loop below
            // then runs the looper until it finishes or 10 seconds pass.
            WorkManagerImpl.getInstance(app).startWork(work.getId().toString());
            long deadline = System.currentTimeMillis() + 10000;
            while (!WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState().isFinished()
                    && System.currentTimeMillis() < deadline) {
                idle(20);
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the work has run after the stop, notification id 1002 must not be posted.
        assertNull(shadowOf(manager).getNotification(1002));
    }

    @Test
    public void stopWhileTestingOpensTheResultPageWithNoTimeAndTheGame() throws Exception {
        HomeActivity activity = start();
        click(activity, R.id.booster_btn_mrl);
        deliverToCore();
        // Queued while the core is still testing, so it never reaches connected.
        VpnStateUtils.stop(app);
        deliverToCore();
        deliverToHome(3);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultPageActivity.class.getName(), result.getComponent().getClassName());
        // Exactly zero connected milliseconds, unlike the stop after a connection, where any
        // non-negative value passes.
        assertEquals(0, result.getLongExtra("param_connected_milli_seconds", -1));
        assertEquals("com.example.game", result.getStringExtra("param_apk"));
    }

    /** The core's own stop: Idle with the code, action 3, the error toast, the OFF notification, a new run on the next tap. */
    private void assertCoreStopsAndTheBoosterStartsAgain(int errorCode, int message) throws Exception {
        HomeActivity activity = start();
        click(activity, R.id.booster_btn_mrl);
        deliverToCore();

        // Both error paths skip connected and fall straight back to idle, carrying the code
        // checked next.
        assertEquals(CoreStates.IDLE, await(CoreStates.IDLE, null));
        assertEquals(errorCode, ServiceStateProvider.get(app).getState().getValue().getErrorCode());
        assertEquals(errorCode, deliverToHome(3).getIntExtra("key_extra_error_code", -1));
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        // The core left the foreground, while notification 1005 stays posted with the OFF title.
        assertTrue(shadowOf(core.get()).isForegroundStopped());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification resident = shadowOf(manager).getNotification(1005);
        assertEquals(app.getString(R.string.app_name) + " is OFF", resident.extras.getString(Notification.EXTRA_TITLE));

        // A new test runs, and stops the same way.
        click(activity, R.id.booster_btn_mrl);
        deliverToCore();
        assertEquals(errorCode, deliverToHome(3).getIntExtra("key_extra_error_code", -1));
    }

    @Test
    public void everyServerDownStopsWithNoServerAndTheBoosterStartsAgain() throws Exception {
        // Local 1 is already down from setUp, so closing these leaves no server up at all.
        for (LocalVpnServer s : servers) {
            s.close();
        }
        assertCoreStopsAndTheBoosterStartsAgain(ErrorCode.NO_SERVER, R.string.connect_error_no_server);
    }

    @Test
    public void noTunInterfaceStopsWithNullConnectionAndTheBoosterStartsAgain() throws Exception {
        // With establish returning null the tunnel cannot open even though the servers answer.
        ShadowVpnServiceBuilder.setEstablishNull(true);
        assertCoreStopsAndTheBoosterStartsAgain(ErrorCode.NULL_CONNECTION, R.string.connect_error_null_connection);
    }

    @Test
    public void addTimeAddsTheShownTimeThenDoubleAfterARewardedAd() throws Exception {
        start();
        long minute = 60_000L;
        // Disconnect time set ten minutes ahead, so the additions below are measured from a known
        // base.
        AppSettings.getInstance().setDisconnectMillis(System.currentTimeMillis() + 10 * minute);
        long before = AppSettings.getInstance().getDisconnectMillis();
        // Action 10007 makes the activity show the add-time dialog; each newIntent below opens a
        // new one.
        Intent addTime = new Intent(app, HomeActivity.class).putExtra("key_extra_action", 10007);

        home.newIntent(addTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive_tv).performClick();
        long added = AppSettings.getInstance().getDisconnectMillis() - before;
        // Minutes converted to milliseconds: a reward time of 5 would add 5 * 60,000 = 300,000 ms.
        assertEquals(VpnStateUtils.getRewardTime() * minute, added);

        home.newIntent(addTime);
        dialog = ShadowDialog.getLatestDialog();
        // After the negative_rl tap and a second of looper time, the same dialog's positive tap
        // must add twice the first amount.
        dialog.findViewById(R.id.negative_rl).performClick();
        idle(1000);
        before = AppSettings.getInstance().getDisconnectMillis();
        dialog.findViewById(R.id.positive_tv).performClick();
        assertEquals(2 * added, AppSettings.getInstance().getDisconnectMillis() - before);
    }

    @Test
    public void ratingDialogShowsOnceThreeConnectionsSucceededAtMostFourTimes() throws Exception {
        // Starting at 2 means the single successful connection below reaches 3.
        AppSettings.getInstance().setVpnConnectSuccessTime(2);
        HomeActivity activity = connect();
        // The one connection counts once, and the connected layout's check shows the dialog.
        assertEquals(3, AppSettings.getInstance().getVpnConnectSuccessTime());
        for (int i = 0; i < 14; i++) {
            // Fourteen more calls on top of the one from the connected layout give fifteen
            // chances, yet exactly four dialogs may show.
            activity.onWaitingViewDismiss();
        }
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RatingDialog).count();
        assertEquals(4, shown);
    }

    @Test
    public void groupPickConnectsUnlessBusyAndAVipGroupOpensThePurchaseFlowForAFreeUser() throws Exception {
        HomeActivity activity = start();
        // Picking a group while idle starts a connection to it at once.
        activity.onModeChanged(ServerPreferences.getGroup(app, "Local 2"));
        deliverToCore();
        await(CoreStates.TESTING, null);
        // A second pick during testing starts nothing and leaves the current group unchanged.
        activity.onModeChanged(ServerPreferences.getGroup(app, "Local 1"));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Local 2", ServerPreferences.getCurrentGroup(app).getName());

        ServerPreferences.setCurrentGroup(app, "Local VIP");
        final List<SubscriptionLink> answers = new ArrayList<>();
        Observer<SubscriptionLink> store = answers::add;
        StoreBillingClient.getInstance().getPurchaseResult().observeForever(store);
        // observeForever hands over any value already held, so it is cleared to count only what
        // the booster tap posts.
        answers.clear();
        click(activity, R.id.booster_btn_mrl);
        StoreBillingClient.getInstance().getPurchaseResult().removeObserver(store);
        assertEquals(1, answers.size());
        // A free user's tap on a VIP group posts one null to the purchase result and starts no
        // service.
        assertNull(answers.get(0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The next activity of that class the app started, set up as Android would. */
    private <T extends Activity> ActivityController<T> opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Skips and discards every started intent of another class; it assumes one of this class
        // is in the queue.
        while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** On the add-apps or proxy-apps screen: waits for the grid, taps its second app and leaves. */
    private static void tapSecondAppAndLeave(ActivityController<?> screen) throws InterruptedException {
        RecyclerView grid = screen.get().findViewById(R.id.local_app_recyler);
        // Waits up to 100 polls of 20 ms for the grid to be shown, running due looper tasks each
        // time, since loading may finish off the main looper.
        for (int i = 0; i < 100 && grid.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(0);
        }
        idle(0);
        // Child 1 is the second row; tapping its background toggles that app's selection.
        grid.getChildAt(1).findViewById(R.id.select_bg_rl).performClick();
        // The screen is paused and stopped but not destroyed, which is enough for it to act on
        // leaving, given 300 ms of looper time.
        screen.pause().stop();
        idle(300);
    }

    /** Taps a row of one of the lists of the selector that the home screen opened. */
    private void pick(int list, int position) {
        RecyclerView rows = opened(VPNServerSelectorActivityV6.class).get().findViewById(list);
        ((MaterialRippleLayout) rows.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.vpn_selector_item_main_layout)).getChildView().performClick();
        idle(100);
    }

    @Test
    public void withTheGlobalSwitchOffTheTunnelAllowsExactlyTheInstalledGamesChosenOnTheAddAppsScreen() throws Exception {
        AppInfoLoaderTest.install("com.example.second", "Second", 0);
        // The list also holds an uninstalled package, which the allowed list checked below leaves
        // out.
        AppSettings.getInstance().setAddAppsListStr("com.example.game,com.example.uninstalled");
        HomeActivity activity = start();
        // This container opens the add-apps screen, where the second installed app is added to the
        // selection.
        activity.getRightContainer1().performClick();
        tapSecondAppAndLeave(opened(AddAppsSettingActivityExtV2.class));
        ((Switch) activity.findViewById(R.id.sw_global_setting)).setChecked(false);

        click(activity, R.id.booster_btn_mrl);
        deliverToCore();
        assertEquals(CoreStates.CONNECTED, await(CoreStates.CONNECTED, null));
        // With the global switch off, only installed chosen apps are allowed, in this order.
        assertEquals(Arrays.asList("com.example.game", "com.example.second"), ShadowVpnServiceBuilder.getAllowedApplications());
    }

    @Test
    public void aSetSavedOnTheProxyAppsScreenWhileConnectedIsWhatTheRestartedTunnelAllows() throws Exception {
        AppInfoLoaderTest.install("com.example.second", "Second", 0);
        // Global booster off before connecting, so the first tunnel allows only the chosen game.
        AppSettings.getInstance().setGlobalBooster(false);
        connect();
        assertEquals(Collections.singletonList("com.example.game"), ShadowVpnServiceBuilder.getAllowedApplications());

        tapSecondAppAndLeave(Robolectric.buildActivity(ProxyAppsSettingActivityExtV2.class).setup());
        // Saving on the proxy-apps screen while connected makes the app start the core twice; both
        // intents are delivered in order before the tunnel is back to connected.
        deliverToCore();
        deliverToCore();
        assertEquals(CoreStates.CONNECTED, await(CoreStates.CONNECTED, null));
        assertEquals(Arrays.asList("com.example.game", "com.example.second"), ShadowVpnServiceBuilder.getAllowedApplications());
    }

    @Test
    public void aFreeUserPickingLocalVipInTheSelectorGetsThePurchaseFlowAndNoConnection() throws Exception {
        start();
        final List<SubscriptionLink> answers = new ArrayList<>();
        Observer<SubscriptionLink> store = answers::add;
        StoreBillingClient.getInstance().getPurchaseResult().observeForever(store);
        answers.clear();
        // Action 10005 opens the server selector, which opened() finds among the started
        // activities.
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("key_extra_action", 10005));
        // Row 3 of the regions list is the one the test expects to be Local VIP.
        pick(R.id.selector_regions_rv, 3);
        StoreBillingClient.getInstance().getPurchaseResult().removeObserver(store);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void smartWithOnlyTheVipServerUpConnectsNothingForAFreeUser() throws Exception {
        for (LocalVpnServer s : servers) {
            s.close();
        }
        // Only the server on 18464 runs now, the one the test name ties to the VIP group; Local 1
        // stays down from setUp.
        servers.add(LocalVpnServer.start(18464, 2000, 100));
        ServerPreferences.setCurrentGroup(app, ServerPreferences.SMART);
        click(start(), R.id.booster_btn_mrl);
        deliverToCore();
        // Every server the user may use is down: the test ends in a stop with NO_SERVER.
        assertEquals(CoreStates.IDLE, await(CoreStates.IDLE, null));
        assertEquals(ErrorCode.NO_SERVER, ServiceStateProvider.get(app).getState().getValue().getErrorCode());
        // No server is recorded, so the free user was never put on the VIP server.
        assertNull(ServiceStateProvider.get(app).getServer().getValue());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aServerPickedInTheFullListIsTheOneConnected() throws Exception {
        start();
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("key_extra_action", 10005));
        // "SMART" (the "more" row) opens the full list, whose row 3 is Local 2 C.
        pick(R.id.selector_regions_rv, 0);
        pick(R.id.selector_servers_rv, 3);
        deliverToCore();
        assertEquals(CoreStates.CONNECTED, await(CoreStates.CONNECTED, null));
        assertEquals("Local 2 C", ServiceStateProvider.get(app).getServer().getValue().getName());
        // After the pick, only the chosen server is kept in the saved list.
        assertEquals(1, ServerPreferences.getServers(app).size());
    }
}
