/*
 * Holds constant string keys for referrer cnl, referrer content and a build-config cnl entry.
 */
package app.referrer.keys;

public class ReferrerKeys {
    public static final String referrerCnl = "referrer_cnl";
    public static final String referrerContent = "referrer_content";
    public static final String buildConfigKey = "key_for_build_config_cnl";
}
