/*
 * Writes one log line each time the VPN-connected hook fires; it changes no state.
 */
package com.belnedex.timer;

import base.util.log.Logger;

/**
 * "VPN connected" hook. AdConfigProvider.isVipCheckDone calls it on every check made while the
 * VPN is connected; nothing else listens, so it only logs.
 */
public class ConnectedNotifier {

    public static void notifyConnected() {
        Logger.log("vip check: vpn connected");
    }
}
