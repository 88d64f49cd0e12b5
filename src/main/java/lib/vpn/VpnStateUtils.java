/*
 * Turns UI requests into VpnService intents, keeps the scheduled disconnect time in AppSettings,
 * and judges busy states through CoreStates. The Context parameters of addTime and isBusy are not
 * read.
 */
package lib.vpn;

import android.content.Context;
import android.content.Intent;

import com.obsalor.tahiti.coreservice.bg.VpnService;

import app.settings.AppSettings;
import core.service.client.state.CoreStates;

/** The UI's calls into the VPN core: stop, restart, and the connection time. */
public class VpnStateUtils {
    /** Minutes one rewarded ad adds. */
    private static final int REWARD_MINUTES = 30;
    private static boolean autoConnect;

    /** Moves the disconnect time later by the minutes given (from now if it has passed). */
    public static void addTime(Context context, int minutes) {
        AppSettings settings = AppSettings.getInstance();
        // Example: with the disconnect 10 minutes away, adding 30 moves it to 40 minutes away; if
        // it passed 5 minutes ago, the new end is 30 minutes from now.
        long base = Math.max(settings.getDisconnectMillis(), System.currentTimeMillis());
        // The long literal makes the product long, so a large number of minutes cannot overflow
        // int arithmetic.
        settings.setDisconnectMillis(base + minutes * 60_000L);
    }

    /**
     * Returns REWARD_MINUTES, which is fixed at 30.
     */
    public static int getRewardTime() {
        return REWARD_MINUTES;
    }

    /** True while a run is testing, connecting or (with stoppingBusy) stopping. */
    public static boolean isBusy(Context context, int state, boolean stoppingBusy) {
        // Stopping counts as busy only when the caller asks for it; passing false treats a
        // stopping run as free.
        return CoreStates.isTesting(state) || CoreStates.isConnecting(state)
                || (stoppingBusy && CoreStates.isStopping(state));
    }

    public static void setAutoConnect(boolean enabled) {
        autoConnect = enabled;
    }

    public static void start(Context context) {
        // startService delivers the action to the running service, creating the service first if
        // needed.
        context.startService(new Intent(context, VpnService.class).setAction(VpnService.ACTION_CONNECT));
    }

    public static void stop(Context context) {
        context.startService(new Intent(context, VpnService.class).setAction(VpnService.ACTION_STOP));
    }

    /** Stops the running connection and connects again (the service takes the intents in order). */
    public static void restart(Context context) {
        stop(context);
        start(context);
    }
}
