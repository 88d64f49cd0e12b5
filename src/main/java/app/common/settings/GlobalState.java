/*
 * Static holder for a host/port pair, a session id and a map of extra parameters, all null until
 * their setters run.
 */
package app.common.settings;

import android.util.Pair;

import java.util.Map;

public class GlobalState {
    private static Pair<String, Integer> hostPort;
    private static Map<String, String> extraParams;
    private static String sessionId;

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static Pair<String, Integer> getHostPort() {
        return hostPort;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Always pairs the host with port 0; nothing in this class sets another port.
     */
    public static void setHost(String host) {
        hostPort = new Pair<>(host, 0);
    }

    public static void setSessionId(String sessionId) {
        GlobalState.sessionId = sessionId;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getExtraParams.
     */
    public static void setExtraParams(Map<String, String> extraParams) {
        GlobalState.extraParams = extraParams;
    }
}
