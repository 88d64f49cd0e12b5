/*
 * Builds an http URL from a server pair and a path.
 */
package core.sdk.net;

import android.util.Pair;

/**
 * Joins a server (host, port) and a path into a URL.
 */
public class UrlBuilder {

    public static String build(Pair<String, Integer> server, String path) {
        String port = server.second == null || server.second <= 0 ? "" : ":" + server.second;
        return "http://" + server.first + port + "/" + path;
    }
}
