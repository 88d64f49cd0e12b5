/*
 * Turns home-screen actions into VpnStateUtils start, stop and restart calls, choosing by the last
 * state ServiceStateProvider holds. Server choices first pass a VIP check. They then store the
 * chosen name as the current group and refresh StatusHolder before connecting.
 */
package core.vip.app;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.obsalor.tahiti.bean.CoreServiceState;

import app.ads.config.AdManager;
import app.common.status.StatusHolder;
import cloud.brisarex.core.bean.ServerGroup;
import cloud.brisarex.core.bean.VPNServer;
import core.service.client.ServiceStateProvider;
import core.service.client.state.CoreStates;
import lib.booster.server.ServerPreferences;
import lib.common.util.VipState;
import lib.vpn.VpnStateUtils;

/** HomeActivity's calls to connect and disconnect the VPN core. */
public class VpnConnector {

    public static void init(Activity activity) {
        // Creates both singletons early, so the state LiveData exists, starting at IDLE, before
        // toggle or connectTo reads it.
        ServiceStateProvider.get(activity);
        StatusHolder.getInstance(activity);
    }

    /** Asks the core to connect; without the VPN consent it answers with HomeActivity's action 1. */
    public static void startVpn(Activity activity) {
        VpnStateUtils.start(activity);
    }

    /** Idle: connect; testing, connecting or connected: stop; stopping: nothing. */
    public static void toggle(Activity activity, LiveData<CoreServiceState> state) {
        // A missing LiveData or a missing value counts as idle and connects.
        CoreServiceState value = state == null ? null : state.getValue();
        if (value == null || CoreStates.isIdle(value.getState())) {
            startVpn(activity);
        } else if (!CoreStates.isStopping(value.getState())) {
            VpnStateUtils.stop(activity);
        }
    }

    /**
     * Makes the group the current one, then connects to it (reconnects when connected). A user who
     * is not VIP on a VIP or premium group gets the purchase flow instead.
     */
    public static void connectTo(Activity activity, ServerGroup group) {
        // Either flag makes the group VIP-only.
        connectTo(activity, group.getName(), group.isVip() || group.isPremium());
    }

    /** The same for one server of the list. */
    public static void connectTo(Activity activity, VPNServer server) {
        connectTo(activity, server.getName(), server.isVip() || server.isPremium());
    }

    private static void connectTo(Activity activity, String name, boolean vipOnly) {
        // The check comes first, so a blocked user's current group stays as it was.
        if (vipOnly && !VipState.isVip()) {
            openVipPage(activity);
            return;
        }
        ServerPreferences.setCurrentGroup(activity, name);
        StatusHolder.getInstance(activity).refresh();
        CoreServiceState value = ServiceStateProvider.get(activity).getState().getValue();
        // Only Connected restarts; any other state, including Connecting and Stopping, goes
        // through startVpn.
        if (value != null && CoreStates.isConnected(value.getState())) {
            VpnStateUtils.restart(activity);
        } else {
            startVpn(activity);
        }
    }

    public static void openVipPage(Activity activity) {
        // The purchase flow opens through AdManager's subscription screen; the activity is not
        // used.
        AdManager.getInstance().openSubscription();
    }
}
