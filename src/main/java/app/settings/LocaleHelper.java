/*
 * Applies the language saved in AppSettings to Android contexts and activities. applyLocale wraps
 * a context with that locale, changeLanguage saves a new choice and recreates the activity, and
 * recreateIfLanguageChanged recreates an activity when the language it is given no longer matches
 * the saved one. applyLocale, syncLayoutDirection and recreateIfLanguageChanged do nothing below
 * API 17.
 */
package app.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleHelper {
    /**
     * use current language config to deal {@link android.content.res.Resources}, so we can
     * get corresponding strings from system.
     */
    public static Context applyLocale(Context ctx) {
        // Below API 17 the context is returned unchanged, because Configuration.setLocale and
        // createConfigurationContext need API 17.
        if (!isJellyBeanMr1OrLater()) {
            return ctx;
        }

        String language = getCurrentLanguage();
        Locale locale = new Locale(language);

        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Direction follows the locale, so a right-to-left language such as "ar" gives an RTL
        // layout.
        configuration.setLayoutDirection(configuration.locale);

        // Also changes the process-wide default Locale, which affects any code that reads
        // Locale.getDefault().
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(new LocaleList(locale));
        }

        // Callers must use the returned context for resources to resolve in the saved language.
        return ctx.createConfigurationContext(configuration);
    }

    public static String getCurrentLanguage() {
        return AppSettings.getInstance().getLanguage();
    }

    /**
     * check whether the given language equals the current language
     *
     * @param language
     * @return equal or not
     */
    private static boolean isCurrentLanguage(String language) {
        return TextUtils.equals(language, getCurrentLanguage());
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    @TargetApi(17)
    public static void syncLayoutDirection(Activity activity) {
        if (!isJellyBeanMr1OrLater()) {
            return;
        }
        int layoutDir = activity.getResources().getConfiguration().getLayoutDirection();
        int decorViewDir = activity.getWindow().getDecorView().getLayoutDirection();
        // Writes only when the directions differ.
        if (layoutDir != decorViewDir) {
            activity.getWindow().getDecorView().setLayoutDirection(layoutDir);
        }
    }

    /**
     * recreate the activity when the given language differs from the current one
     *
     * @param activity
     * @param language
     */
    public static void recreateIfLanguageChanged(Activity activity, String language) {
        if (!isJellyBeanMr1OrLater()) {
            return;
        }
        if (!isCurrentLanguage(language)) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; posting delays recreate until the current callback has returned.
            final Handler handler = new Handler();
            handler.post(activity::recreate);
        }
    }


    public static void changeLanguage(Activity activity, String language) {
        // Null or empty input falls back to "en". For example, with "en" already saved, nothing is
        // written and no recreate happens.
        if (TextUtils.isEmpty(language)) {
            language = getDefaultLanguage();
        }
        if (!isCurrentLanguage(language)) {
            // Saved before recreate so that anything calling getCurrentLanguage while the activity
            // is rebuilt sees the new value.
            saveLanguage(language);
            activity.recreate();
        }
    }

    private static void saveLanguage(String language) {
        AppSettings.getInstance().setLanguage(language);
    }

    private static String getDefaultLanguage() {
        return AppSettings.defaultLanguage;
    }
}
