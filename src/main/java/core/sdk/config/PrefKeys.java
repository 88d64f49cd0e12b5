package core.sdk.config;

/**
 * Base of the VIP preference keys.
 */
public class PrefKeys {
}
