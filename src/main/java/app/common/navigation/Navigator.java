/*
 * Static entry points that open the app's secondary screens and actions: the FAQ, the language
 * selector, the share screen, an in-app web page, the rating dialog, a support email, and sharing
 * the app's text. Most methods return silently on a null activity and otherwise hand an Intent to
 * ActivityLauncher. openWebPage and openHomePage take a Context and make no null check. The email
 * target and the home page come from UiResources and ServerUrls, so those must be configured
 * before these calls. The share text comes from SettingsHolder.
 */
package app.common.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cloud.brisarex.more.faq.FAQActivity;
import cloud.brisarex.more.localization.LanguageSelectorActivity;
import cloud.brisarex.more.rating.RatingDialog;
import cloud.brisarex.more.share.ShareActivity;
import cloud.brisarex.more.webview.WebViewActivity;

import app.common.AppResources;
import app.common.settings.ServerUrls;
import app.common.settings.UiResources;

import lib.common.util.ActivityLauncher;
import app.core.util.SettingsHolder;
import app.core.util.ShareHelper;

public class Navigator {

    public static void openFaq(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityLauncher.tryStart(activity, new Intent(activity, FAQActivity.class));
    }

    /**
     * Passes null so that sendEmail builds its default subject.
     */
    public static void sendEmailDefault(Activity activity) {
        sendEmail(activity, null);
    }

    public static void sendEmail(Activity activity, String subject) {
        if (activity == null) {
            return;
        }
        // A null subject and an empty subject both fall back to a greeting with the app name, "Hi,
        // " plus the string for UiResources.getAppNameRes(). That id is 0 until UiResources.setAll
        // runs, so setAll must supply a real string resource first.
        if (TextUtils.isEmpty(subject)) {
            subject = "Hi, " + activity.getString(UiResources.getAppNameRes());
        }

        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps. The recipient is the
        // support address from UiResources.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + UiResources.getSupportEmail()));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // When no app takes the mailto intent (tryStart returns false), a cancellable warning
        // dialog tells the user; its only button, OK, just dismisses it.
        if (!ActivityLauncher.tryStart(activity, intent)) {
            new AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setTitle(AppResources.string.warning_tips_title)
                    .setMessage(AppResources.string.no_email_app_tips)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    public static void openLanguageSelector(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityLauncher.tryStart(activity, new Intent(activity, LanguageSelectorActivity.class));
    }

    /**
     * The home page is ServerUrls' base URL, shown with no explicit title.
     */
    public static void openHomePage(Context context) {
        openWebPage(context, ServerUrls.getBaseUrl(), null);
    }

    /**
     * The URL and optional title reach WebViewActivity as extras. The title key is left out
     * entirely when the title is null or empty.
     */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url_bundle", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("key_title_bundle", title);
        }
        intent.putExtras(bundle);
        ActivityLauncher.startFromContext(context, intent);
    }

    /**
     * A null activity shows nothing; otherwise each call creates and shows a new RatingDialog.
     */
    public static void showRatingDialog(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        new RatingDialog(activity).show();
    }

    public static void openShare(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityLauncher.tryStart(activity, new Intent(activity, ShareActivity.class));
    }

    /**
     * Shares through ShareHelper with the text held in SettingsHolder. By contrast, openShare
     * opens the separate ShareActivity screen.
     */
    public static void shareApp(Activity activity) {
        if (activity == null) {
            return;
        }
        ShareHelper.share(activity, SettingsHolder.getInstance().getShareContent());
    }
}
