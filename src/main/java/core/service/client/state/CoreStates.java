/*
 * Int state codes as BaseService.State.code gives them, each with an equality test; any other int
 * fails all five tests.
 */
package core.service.client.state;

/** The core's state codes (BaseService.State.code) and their tests. */
public class CoreStates {
    /**
     * IDLE is also the state ServiceStateProvider publishes before the core posts.
     */
    public static final int IDLE = 0;
    public static final int TESTING = 1;
    public static final int CONNECTING = 2;
    public static final int CONNECTED = 3;
    public static final int STOPPING = 4;

    public static boolean isIdle(int state) {
        return state == IDLE;
    }

    public static boolean isTesting(int state) {
        return state == TESTING;
    }

    public static boolean isConnecting(int state) {
        return state == CONNECTING;
    }

    public static boolean isConnected(int state) {
        return state == CONNECTED;
    }

    public static boolean isStopping(int state) {
        return state == STOPPING;
    }
}
