package app.referrer.store;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.settings.SafePreferences;
import app.referrer.config.PrefKeys;

/**
 * Preference accessors for referrer values
 */
public class ReferrerStore {

    /**
     * Get referrer cnl
     *
     * @param ctx Context
     * @return String
     */
    @Nullable
    public static String getReferrerCnl(@NonNull final Context ctx) {
        // Returns null when nothing was stored. A null ctx makes getInstance return null, so this
        // call then throws NullPointerException.
        return SafePreferences.getInstance(ctx).getString(PrefKeys.referrerCnlKey, null);
    }

    /**
     * Get referrer content.
     *
     * @param ctx Context
     * @return String
     */
    @Nullable
    public static String getReferrerContent(@NonNull final Context ctx) {
        // Same null default and null-ctx rule as getReferrerCnl.
        return SafePreferences.getInstance(ctx).getString(PrefKeys.referrerContentKey, null);
    }

    /**
     * Set referrer cnl
     *
     * @param referrerCnl referrer cnl
     * @param ctx          Context
     */
    public static void setReferrerCnl(@NonNull final Context ctx, final String referrerCnl) {
        // The singleton is shared, so ctx matters only for the first getInstance call in the
        // process.
        SafePreferences.getInstance(ctx).putString(PrefKeys.referrerCnlKey, referrerCnl);
    }

    /**
     * Set referrer content string
     *
     * @param referrerContent referrer content
     * @param ctx             Context
     */
    public static void setReferrerContent(@NonNull final Context ctx, final String referrerContent) {
        SafePreferences.getInstance(ctx).putString(PrefKeys.referrerContentKey, referrerContent);
    }
}
