/*
 * Starts HomeActivity from the app's launcher intent and drives it as a user would: pager, booster
 * button, toolbar, RAM line, banner and the more menu's language, VIP and FAQ paths. Settings,
 * core state, ad state and the store client are shared by the whole process. setUp therefore
 * resets in-memory state, posts an idle core with no server, fixes the memory figures and empties
 * the game list. start waits out loading and the start-up delay and drains the activities opened
 * at start-up, so each test reads only what its own taps start.
 */
package com.belnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnedex.gamebooster.R;
import com.belnedex.home.clean.RamBoosterActivity;
import com.cloud.vip.billing.data.source.remote.StoreBillingClient;
import com.obsalor.tahiti.bean.CoreServiceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.config.AdManager;
import app.settings.AppRestart;
import app.settings.AppSettings;
import cloud.brisarex.localappinfo.AppInfoLoaderTest;
import cloud.brisarex.more.faq.FAQActivity;
import cloud.brisarex.more.localization.LanguageSelectorActivity;
import cloud.brisarex.widget.LoadingDialog;
import cloud.cynoza.addapps.AddAppsSettingActivityExtV2;
import cloud.cynoza.moremenu.MoreMenuActivity;
import cloud.cynoza.moremenu.MoreMenuItemType;
import cloud.cynoza.resultpage.ResultPageActivity;
import common.vpn.model.error.ErrorCode;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import lib.common.util.VipState;

/** The home screen as the launcher opens it: layout, pager, booster button, toolbar, banner, RAM. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Kept in a field so tearDown can close a screen the test left open; tests that close it
     * themselves set it to null.
     */
    private Application app;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Resets the app's in-memory state as a restart would. Stored settings survive it, as the
        // language test shows by relying on that.
        AppRestart.restart();
        app = RuntimeEnvironment.getApplication();
        // The provider is process-wide: start from an idle core.
        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
        // No current server either, so the home screen opens in its default, unconnected layout.
        ServiceStateProvider.get(app).postServer(null);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1.5 GB free of 4 GB total. The RAM line shows used over total: 4 000 000 000 − 1 500 000
        // 000 = 2 500 000 000 bytes, printed as 2.50 GB at 10^9 bytes per GB.
        memory.availMem = 1_500_000_000L;
        memory.totalMem = 4_000_000_000L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Sets the add-apps setup flag and an empty app list; tests that need games call addGames.
        AppSettings.getInstance().setAddAppsHadSetup(true);
        AppSettings.getInstance().setAddAppsListStr("");
    }

    @After
    public void tearDown() throws Exception {
        // A home screen left open keeps observing the process-wide core state and shares the
        // ad loaders' banner view with the next test's screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppRestart.restart();
    }

    private void addGames() {
        for (String name : new String[]{"Alpha", "Beta"}) {
            // Installs two apps labelled Alpha and Beta, with package names built from the
            // lower-cased labels. The comma-separated list below then adds both as games, in that
            // order.
            AppInfoLoaderTest.install("com.example." + name.toLowerCase(), name, 0);
        }
        AppSettings.getInstance().setAddAppsListStr("com.example.alpha,com.example.beta");
    }

    /** Opens the app from its launcher intent and waits for the game list and the waiting view. */
    private HomeActivity start() throws InterruptedException {
        // The launcher intent carries the main action and launcher category, as when the user
        // opens the app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        ViewPager pager = home.findViewById(R.id.view_page);
        // The pager fills from a background load. The loop runs up to 200 rounds of 20 ms of real
        // time plus a looper idle (about four seconds) and stops as soon as the pager has any
        // page.
        for (int i = 0; i < 200 && pager.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three seconds of looper time run the start-up delays, after which the start-up spinner
        // is gone, as the spinner test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops what the start-up opened, so each test sees only its own click.
        }
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Taps a view, runs the work it posts and returns the class it started; it fails with a
     * NullPointerException if nothing was started.
     */
    private static String clicked(HomeActivity home, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** More → the item: opens the more menu from the home screen and taps the item in it. */
    private static ActivityController<MoreMenuActivity> more(HomeActivity home, MoreMenuItemType item) {
        // The second toolbar container opens the more menu. Its intent is replayed into a real
        // MoreMenuActivity, and that activity's row for the item is then tapped.
        home.getRightContainer2().performClick();
        ActivityController<MoreMenuActivity> menu =
                Robolectric.buildActivity(MoreMenuActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        menu.get().findViewById(R.id.more_menu_list).findViewWithTag(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** More → Language → the language, then back to the more menu and the home screen; returns the menu. */
    private MoreMenuActivity pickLanguage(int position) {
        // The home screen is paused first, as it would be behind the menu, so resuming it below
        // runs its resume path after the language changes.
        controller.pause();
        ActivityController<MoreMenuActivity> menu = more(controller.get(), MoreMenuItemType.LANGUAGE);
        menu.pause();
        ActivityController<LanguageSelectorActivity> selector = Robolectric.buildActivity(
                LanguageSelectorActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup();
        ListView list = selector.get().findViewById(R.id.lv_language);
        // Positions follow the selector's list: the tests expect 1 to give French texts and 0 to
        // give English ones.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The selector is closed, then the menu and the home screen are resumed, in the order a
        // back stack would return to them.
        selector.pause().stop().destroy();
        menu.resume();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return menu.get();
    }

    private static String menuText(MoreMenuActivity menu, MoreMenuItemType item) {
        return ((TextView) menu.findViewById(R.id.more_menu_list).findViewWithTag(item)).getText().toString();
    }

    private String boostText() {
        // Child 0 of the ripple layout is the button whose text is read.
        return ((TextView) ((ViewGroup) controller.get().findViewById(R.id.booster_btn_mrl)).getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTheDefaultLayoutToolbarRamAndTheAddedGamesWithTheAddTile() throws Exception {
        addGames();
        HomeActivity home = start();

        assertEquals(View.VISIBLE, home.findViewById(R.id.default_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.connected_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.connecting_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.banner_ad_container).getVisibility());
        assertEquals(R.mipmap.ic_add_game, shadowOf(home.getRightIV1().getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_settings, shadowOf(home.getRightIV2().getDrawable()).getCreatedFromResId());
        assertEquals("2.50 GB/4.00 GB", text(home, R.id.ram_info_tv));

        ViewGroup pager = home.findViewById(R.id.view_page);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            tiles.add(((TextView) pager.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        // Two game tiles and the trailing Add Game tile; the title shows the first game, which is
        // the current page.
        assertEquals("[Alpha, Beta, Add Game]", tiles.toString());
        assertEquals("Alpha", text(home, R.id.home_app_title));
    }

    @Test
    public void aSwipeStoresTheSelectedGame() throws Exception {
        addGames();
        HomeActivity home = start();

        ((ViewPager) home.findViewById(R.id.view_page)).setCurrentItem(1);

        // Changing the page stores that page's package as the last selected game and updates the
        // title.
        assertEquals("com.example.beta", AppSettings.getInstance().getLastSelectedApk());
        assertEquals("Beta", text(home, R.id.home_app_title));
    }

    @Test
    public void withoutGlobalModeOrAGameTheBoosterAsksForAGame() throws Exception {
        // With global mode off and no games added, the booster has no game to boost.
        AppSettings.getInstance().setGlobalBooster(false);
        HomeActivity home = start();

        // The ripple layout hands its click listener to its child, the button the user taps.
        ((ViewGroup) home.findViewById(R.id.booster_btn_mrl)).getChildAt(0).performClick();

        assertEquals("Add game please.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutGlobalModeAGameRemovedFromTheListIsNoSelection() throws Exception {
        AppSettings.getInstance().setGlobalBooster(false);
        // A stored last selection that is no longer in the game list must count as no selection.
        AppSettings.getInstance().setLastSelectedApk("com.example.removed");
        HomeActivity home = start();

        ((ViewGroup) home.findViewById(R.id.booster_btn_mrl)).getChildAt(0).performClick();

        assertEquals("Add game please.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRebuiltHomeScreenDoesNotRepeatTheActionItWasOpenedWith() throws Exception {
        // The action extra and the five-field message make the screen open ResultPageActivity
        // while it starts.
        Intent stopped = new Intent(app, HomeActivity.class).putExtra("key_extra_action", 3).putExtra("key_extra_msg", "0|0|0|-|-");
        controller = Robolectric.buildActivity(HomeActivity.class, stopped).setup();
        List<String> started = new ArrayList<>();
        // Collects every intent started during setup, since the result page need not be the first
        // one.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ResultPageActivity.class.getName()));

        // recreate rebuilds the screen from the same intent, and the rebuilt screen must start
        // nothing.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void theToolbarOpensTheAppChooserAndTheMoreMenu() throws Exception {
        HomeActivity home = start();

        // The first container opens the app chooser and the second opens the more menu.
        assertEquals(AddAppsSettingActivityExtV2.class.getName(), clicked(home, home.getRightContainer1()));
        assertEquals(MoreMenuActivity.class.getName(), clicked(home, home.getRightContainer2()));
    }

    @Test
    public void theBannerShowsForAUserWhoIsNotVipAndHidesWhenIdle() throws Exception {
        HomeActivity home = start();
        ViewGroup banner = home.findViewById(R.id.banner_ad_container);

        // A connect starts at 0%, which shows the banner.
        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.TESTING, ErrorCode.NONE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The container holds exactly one ad view, and that view is visible.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());

        ServiceStateProvider.get(app).postState(new CoreServiceState(CoreStates.IDLE, ErrorCode.NONE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Going idle both hides the container and removes the ad view from it.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void cleanRamOpensTheRamBooster() throws Exception {
        HomeActivity home = start();

        assertEquals(RamBoosterActivity.class.getName(), clicked(home, home.findViewById(R.id.clean_ram_mrl)));
    }

    @Test
    public void theStartUpSpinnerGoesAfterTheWaitAndWithTheScreen() throws Exception {
        start();
        // getShownDialogs lists dialogs in the order they were shown. The first is the start-up
        // spinner, already dismissed after the wait in start.
        Dialog spinner = ShadowDialog.getShownDialogs().get(0);
        assertTrue(spinner instanceof LoadingDialog);
        assertFalse(spinner.isShowing());

        controller.pause().stop().destroy();
        // A second screen built without the launch intent and without the wait keeps its spinner
        // up until the screen is destroyed.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        controller.pause().stop().destroy();
        // Cleared because the screen is already destroyed and tearDown must not close it again.
        controller = null;
        assertFalse(spinner.isShowing());
    }

    @Test
    public void aClosedHomeScreenLeavesNoObserverOnTheAdStates() throws Exception {
        start();
        controller.pause().stop().destroy();
        controller = null;

        // Both states are process-wide, so any observer the destroyed screen left would stay
        // registered into later tests.
        assertFalse(AdManager.getInstance().getRewardedState().hasObservers());
        assertFalse(AdManager.getInstance().getUnblockServerState().hasObservers());
    }

    @Test
    public void moreMenuVipAndRestoreVipReachTheStoreWhichAnswersUnpaid() throws Exception {
        HomeActivity home = start();
        final List<Object> answers = new ArrayList<>();
        Observer<Object> observer = answers::add;
        StoreBillingClient store = StoreBillingClient.getInstance();
        // observeForever delivers a value already held at once, so the list is cleared afterwards
        // to keep only the answers to the two taps.
        store.getPurchaseResult().observeForever(observer);
        store.getPurchases().observeForever(observer);
        answers.clear();

        // Each call opens a fresh menu from the home screen and taps one item in it.
        more(home, MoreMenuItemType.VIP);
        more(home, MoreMenuItemType.VIP_RESUME);
        store.getPurchaseResult().removeObserver(observer);
        store.getPurchases().removeObserver(observer);

        // VIP: the subscribe flow, answered with no subscription; Restore VIP: no purchases.
        assertEquals("[null, []]", answers.toString());
        assertFalse(VipState.isVip());
    }

    @Test
    public void aPickedLanguageShowsInTheMoreMenuHomeAndFaqAlsoAfterARestart() throws Exception {
        start();
        MoreMenuActivity menu = pickLanguage(1);
        assertEquals("Nous contacter", menuText(menu, MoreMenuItemType.EMAIL));
        assertEquals("BOOSTER", boostText());
        menu.findViewById(R.id.more_menu_list).findViewWithTag(MoreMenuItemType.FAQ).performClick();
        // The FAQ intent from the menu is replayed into a real FAQActivity. Its questions load in
        // the background, so the loop waits up to about four seconds for rows.
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView questions = faq.findViewById(R.id.recyler_fqa_list);
        for (int i = 0; i < 200 && questions.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Que fait Game Booster ?",
                ((TextView) questions.getChildAt(0).findViewById(R.id.tv_faq_question)).getText().toString());

        controller.pause().stop().destroy();
        // After this in-memory restart the home screen still shows the French text, which shows
        // the pick is kept in settings.
        AppRestart.restart();
        start();
        assertEquals("BOOSTER", boostText());

        // Position 0 brings back the English texts in both the menu and the home screen.
        assertEquals("Contact us", menuText(pickLanguage(0), MoreMenuItemType.EMAIL));
        assertEquals("BOOST", boostText());
    }
}
