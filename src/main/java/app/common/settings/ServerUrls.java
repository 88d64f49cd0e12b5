/*
 * Holds the base URL that Navigator opens as the home page; setBaseUrl replaces the default for
 * the whole process.
 */
package app.common.settings;

public class ServerUrls {
    private static String baseUrl = "https://www.google.com.hk/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        ServerUrls.baseUrl = baseUrl;
    }

}
