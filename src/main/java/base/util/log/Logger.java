/*
 * Wraps android.util.Log: overloads without a tag log under the fixed "GameBooster" tag, overloads
 * with a tag use the caller's. Every message passes through String.valueOf, so a null message is
 * logged as "null" instead of throwing. log and debug write at debug level, e and error at error
 * level, with identical output.
 */
package base.util.log;

import android.util.Log;

/**
 * The app's one log helper. Every package logs through these static methods: message-only forms
 * under one tag, and the VPN core's forms with its own tag.
 */
public class Logger {
    private static final String TAG = "GameBooster";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Uses the throwable's toString as the message and logs its stack trace with it.
     */
    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
