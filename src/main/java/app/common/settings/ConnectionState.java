/*
 * Process-wide static store of connection settings plus a connected flag. configure writes the
 * server name and four numeric settings in a single call. Until then the name is null and those
 * numbers read INVALID. The connected flag is set separately and starts false.
 */
package app.common.settings;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ConnectionState {
    /**
     * Sentinel (-1) for numeric settings that have not been configured yet; callers can compare
     * getter results against it.
     */
    public static final int INVALID = -1;
    private static String serverName;
    @StringRes
    private static int retryCount = INVALID;
    @DrawableRes
    private static int timeoutMs = INVALID;
    @DrawableRes
    private static int maxSpeed = INVALID;
    @DrawableRes
    private static int port = INVALID;
    @ColorRes
    private static int priority = INVALID;
    private static boolean connected;

    public static String getServerName() {
        return serverName;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int getPort() {
        return port;
    }

    public static int getPriority() {
        return priority;
    }

    public static int getMaxSpeed() {
        return maxSpeed;
    }

    public static int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * The speedLimitKb argument is stored as maxSpeed, so getMaxSpeed returns it. Argument order
     * is name, retryCount, timeoutMs, speed limit, port, all plain ints, so a swapped pair still
     * compiles.
     */
    public static void configure(String serverName, @StringRes int retryCount, @DrawableRes int timeoutMs,
                                 @DrawableRes int speedLimitKb, @DrawableRes int port) {
        ConnectionState.serverName = serverName;
        ConnectionState.retryCount = retryCount;
        ConnectionState.timeoutMs = timeoutMs;
        ConnectionState.maxSpeed = speedLimitKb;
        ConnectionState.port = port;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean _connected) {
        connected = _connected;
    }
}
