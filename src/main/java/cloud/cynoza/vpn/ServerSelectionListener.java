/*
 * Callback for a chosen VPN server and for a change of server group.
 */
package cloud.cynoza.vpn;

import cloud.brisarex.core.bean.ServerGroup;
import cloud.brisarex.core.bean.VPNServer;

public interface ServerSelectionListener {

    void onServerSelected(VPNServer server);

    void onModeChanged(ServerGroup mode);
}
