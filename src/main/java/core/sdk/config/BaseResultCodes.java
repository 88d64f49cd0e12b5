package core.sdk.config;

/**
 * Base of the result codes; the VIP codes extend it.
 */
public class BaseResultCodes {
}
