/*
 * Maps ISO 3166 two-letter country codes to flag bitmaps and to country names in the app's current
 * language, through one process-wide instance made on first request. Flag lookups lower-case the
 * code, find its drawable in a fixed table and decode each flag only once, keeping the bitmap in a
 * cache guarded by the instance lock.
 */
package app.common.region;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belnedex.gamebooster.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Flag bitmaps and localized country names for ISO 3166 two-letter codes, as the server
 * selector rows and the unblock-server dialog show them. Codes without a flag give null.
 */
public class RegionResolver {
    /**
     * Set by the first of() call with a non-null context; until then of(null) returns null.
     */
    private static RegionResolver instance;

    private static final Map<String, Integer> FLAGS = new HashMap<>();

    static {
        FLAGS.put("us", R.drawable.flag_us);
        FLAGS.put("de", R.drawable.flag_de);
        FLAGS.put("jp", R.drawable.flag_jp);
    }

    private final Context appContext;
    private final Map<String, Bitmap> flagCache = new HashMap<>();

    private RegionResolver(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RegionResolver of(Context context) {
        if (instance == null && context != null) {
            instance = new RegionResolver(context);
        }
        return instance;
    }

    /** The flag of the country, or null when the code is empty or has no flag. */
    public synchronized Bitmap loadFlag(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        // Lower-casing with Locale.US makes "US" and "us" share one table entry and one cache
        // slot, whatever the device locale.
        String key = countryCode.toLowerCase(Locale.US);
        Integer res = FLAGS.get(key);
        if (res == null) {
            return null;
        }
        Bitmap flag = flagCache.get(key);
        if (flag == null) {
            // Decoded once per code; every later call returns the same Bitmap object, so callers
            // must not recycle it.
            flag = BitmapFactory.decodeResource(appContext.getResources(), res);
            flagCache.put(key, flag);
        }
        return flag;
    }

    /** The country's name in the app's language; empty for an empty code. */
    public String localizedName(String iso2) {
        if (TextUtils.isEmpty(iso2)) {
            return "";
        }
        Locale language = appContext.getResources().getConfiguration().locale;
        // A locale with no language and the upper-cased code as its country, e.g. "de" gives
        // region DE, named in the app's language ("Germany" under English); a code Java does not
        // know comes back as the code itself.
        return new Locale("", iso2.toUpperCase(Locale.US)).getDisplayCountry(language);
    }
}
