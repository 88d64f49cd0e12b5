/*
 * Drives MoreMenuActivity through its list rows, which carry their MoreMenuItemType as tag so a
 * test can find and tap each one. Each tap is judged by one of three things: the next intent the
 * shadow activity records as started, the latest dialog, or a listener registered through
 * MoreMenuEvents. Started intents queue up, so every tap that starts a screen is followed by
 * exactly one read of the queue, which keeps later reads matched to their taps.
 */
package cloud.cynoza.moremenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnedex.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cloud.brisarex.more.faq.FAQActivity;
import cloud.brisarex.more.localization.LanguageSelectorActivity;
import cloud.brisarex.more.share.ShareActivity;
import cloud.brisarex.more.webview.WebViewActivity;
import lib.feature.menu.MoreMenuEvents;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuActivityTest {

    /**
     * Builds the menu through its full lifecycle and runs the work posted to the main looper, so
     * the list rows exist before a test looks for them.
     */
    private MoreMenuActivity open() {
        MoreMenuActivity activity = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(MoreMenuActivity activity, MoreMenuItemType type) {
        ViewGroup list = activity.findViewById(R.id.more_menu_list);
        list.findViewWithTag(type).performClick();
    }

    /**
     * Pops the oldest unread started intent; it fails with a NullPointerException when the tap
     * started nothing.
     */
    private static String startedClass(MoreMenuActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsItsItemsAndEachOpensItsScreen() {
        MoreMenuActivity activity = open();
        ViewGroup list = activity.findViewById(R.id.more_menu_list);
        // One row per enum constant, so a MoreMenuItemType added without a row makes this count
        // differ.
        assertEquals(MoreMenuItemType.values().length, list.getChildCount());
        assertEquals("FAQ", ((TextView) list.findViewWithTag(MoreMenuItemType.FAQ)).getText().toString());

        click(activity, MoreMenuItemType.FAQ);
        assertEquals(FAQActivity.class.getName(), startedClass(activity));
        click(activity, MoreMenuItemType.LANGUAGE);
        assertEquals(LanguageSelectorActivity.class.getName(), startedClass(activity));
        click(activity, MoreMenuItemType.SHARE);
        assertEquals(ShareActivity.class.getName(), startedClass(activity));

        click(activity, MoreMenuItemType.HOME_PAGE);
        // The home page intent is also fed to a real WebViewActivity, which checks the address
        // that screen loads and not only the class the intent names.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The home page is the setting CommonApplication took from resources.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.wv_content);
        assertEquals("http://127.0.0.1:8080/", shadowOf(webView).getLastLoadedUrl());

        click(activity, MoreMenuItemType.RATE);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating);
        assertTrue(rating.isShowing());
    }

    @Test
    public void emailGoesToTheSupportAddressOrWarnsWithoutAnEmailApp() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The first e-mail tap therefore finds no mail app and must
        // show the warning dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MoreMenuActivity activity = open();
        click(activity, MoreMenuItemType.EMAIL);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("No e-mail app is installed. Please install one and try again.",
                shadowOf(warning).getMessage().toString());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // One resolver registered for exactly the SENDTO intent the menu builds lets the second
        // tap go through. The assertions then read its action, its mailto data and its subject
        // extra.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:support@example.com")), mailApp);
        click(activity, MoreMenuItemType.EMAIL);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@example.com", sent.getDataString());
        assertEquals("Hi, Game Booster", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void vipItemsGoToTheHomeScreensListenerAndCloseTheMenu() {
        final List<MoreMenuItemType> received = new ArrayList<>();
        MoreMenuEvents.setListener(received::add);
        MoreMenuActivity activity = open();
        click(activity, MoreMenuItemType.VIP_RESUME);
        // The listener call or the finish may be posted with a delay; one second of looper time
        // lets both run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("[VIP_RESUME]", received.toString());
        assertTrue(activity.isFinishing());
        // The listener is set through a static method and outlives this test, so it is cleared to
        // keep later tests from adding to this list.
        MoreMenuEvents.setListener(null);
    }
}
