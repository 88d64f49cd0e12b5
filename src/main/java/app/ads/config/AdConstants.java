/*
 * Holds the fallback ad limit that AdConfig and AdManager share.
 */
package app.ads.config;

public class AdConstants {

    public static final int DEFAULT_LIMIT = 20;

}
