/*
 * Forwards request outcomes to a ResultCallback and does nothing when the callback is null, so
 * callers may pass null to ignore results.
 */
package core.sdk.net;

import android.util.Log;

/**
 * Null-safe calls into a ResultCallback.
 */
public class Callbacks {
    private static final String TAG = "Callbacks";

    public static void notifySuccess(ResultCallback callback, Object response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    public static void notifyFail(ResultCallback callback, int code) {
        if (callback != null) {
            callback.onFail(code);
        }
    }

    public static void notifyRetry(ResultCallback callback) {
        if (callback != null) {
            callback.onRetry();
        }
    }

    public static void notifyNoServer(ResultCallback callback) {
        if (callback != null) {
            callback.onNoServer();
        }
    }

    /**
     * Logs a request that failed on every host.
     */
    public static void reportFail(String path, int code) {
        // Only logs at warning level under the tag Callbacks; no callback is called.
        Log.w(TAG, "request failed: " + path + " code=" + code);
    }
}
