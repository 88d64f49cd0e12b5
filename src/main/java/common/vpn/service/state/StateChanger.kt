/*
 * Tears down a run: publish Stopping, cancel the server selection and the job, close the process
 * pool, stop the VPN service, then publish Idle. HomeActivity then gets a summary string built
 * from the last ping, the picked server and the connected time. The same error code goes with all
 * three signals.
 */
package common.vpn.service.state

import app.settings.AppSettings
import com.obsalor.tahiti.coreservice.bg.BaseService
import com.obsalor.tahiti.coreservice.bg.RunGuard
import com.obsalor.tahiti.coreservice.bg.ServiceController

/** Ends a run: Stopping, the tunnel closed, then Idle with the reason, and HomeActivity's action 3. */
object StateChanger {
    @JvmStatic
    fun stop(controller: ServiceController, errorCode: Int) {
        val data = controller.data
        // A stop on an idle core does nothing, and so does one that RunGuard.markStopped turns
        // down.
        if (data.state == BaseService.State.Idle || !RunGuard.markStopped()) return
        // This is read before the state turns to Stopping, which would hide it.
        val wasConnected = data.state == BaseService.State.Connected
        data.changeState(BaseService.State.Stopping, errorCode, 0)
        data.bestServerSelector?.cancel()
        data.job?.cancel()
        data.job = null
        data.processPool?.close()
        data.processPool = null
        controller.stopVpnService()
        data.changeState(BaseService.State.Idle, errorCode, 0)
        data.notifyHome(3, errorCode, message(data, wasConnected))
    }

    /**
     * "loss|latency|seconds|icon|name" of the run, e.g. "0|37|90|us|Local 1"; icon and name are "-"
     * before a server is picked, so HomeActivity's split keeps all five fields.
     */
    private fun message(data: BaseService.Data, wasConnected: Boolean): String {
        val ping = data.lastPing
        val server = data.serverSelection?.server
        val seconds = if (wasConnected) {
            (System.currentTimeMillis() - AppSettings.getInstance().getConnectedMillis()) / 1000
        } else 0L
        return listOf(
            ping?.packetLoss?.toInt() ?: 0,
            ping?.latency?.toInt() ?: 0,
            maxOf(seconds, 0L),
            server?.countryCode ?: "-",
            server?.name ?: "-"
        ).joinToString("|")
    }
}
