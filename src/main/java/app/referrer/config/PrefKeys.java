/*
 * Re-exposes the two referrer preference key strings under this package, holding exactly the same
 * values.
 */
package app.referrer.config;

import app.referrer.keys.ReferrerKeys;

/**
 * Base of the app's preference keys: the referrer keys, whose strings are the ReferrerKeys ones.
 */
public class PrefKeys {
    public static final String referrerCnlKey = ReferrerKeys.referrerCnl;
    public static final String referrerContentKey = ReferrerKeys.referrerContent;
}
