/*
 * Receives each signal of a server request; Callbacks calls these methods and skips a null
 * callback.
 */
package core.sdk.net;

/**
 * Outcome of a server request, driven through Callbacks.
 */
public interface ResultCallback {
    void onSuccess(Object response);

    void onFail(int code);

    /** A failed attempt; the request goes on to the next host. */
    void onRetry();

    /** No usable server was configured. */
    void onNoServer();
}
