/*
 * Gson sets error from the reply JSON, and it stays 0 when the field is absent.
 */
package core.sdk.net.model;

/**
 * Base of the JSON beans: the server's error code (0 when none).
 */
public class BaseBean {
    private int error;

    public int getError() {
        return error;
    }
}
