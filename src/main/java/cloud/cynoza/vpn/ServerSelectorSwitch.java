/*
 * Holds one process-wide server selector mode in a static field, which starts as FREE until
 * setMode replaces it.
 */
package cloud.cynoza.vpn;

public class ServerSelectorSwitch {
    private static ServerSelectorMode mode = ServerSelectorMode.FREE;

    public static ServerSelectorMode getMode() {
        return mode;
    }

    public static void setMode(ServerSelectorMode mode) {
        ServerSelectorSwitch.mode = mode;
    }

    public enum ServerSelectorMode {
        FASTER,FREE
    }
}
