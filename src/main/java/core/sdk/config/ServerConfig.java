/*
 * Parses the receipt server setting once, when the class loads.
 */
package core.sdk.config;

import android.util.Pair;

import core.sdk.net.HttpClient;

/**
 * The receipt server is a setting: "host:port" from the system property receipt.server, this
 * machine's port 8790 when unset.
 */
public class ServerConfig {
    public static final int DEFAULT_PORT = 8790;

    public static Pair<String, Integer> DEFAULT_SERVER =
            HttpClient.parseServer(System.getProperty("receipt.server", "127.0.0.1:" + DEFAULT_PORT));
}
