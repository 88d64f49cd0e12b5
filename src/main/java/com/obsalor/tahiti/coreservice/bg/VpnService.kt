package com.obsalor.tahiti.coreservice.bg

import android.content.Intent
import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import app.settings.AppSettings
import cloud.braretro.notification.VpnServiceNotification
import common.vpn.model.error.ErrorCode
import common.vpn.service.state.StateChanger
import core.data.apps.LocalAppInfoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.InetAddress
import java.util.concurrent.Executors
import lib.booster.server.ServerPreferences
import lib.common.util.ThreadUtils

/**
 * The VPN core: ACTION_CONNECT runs StartVpnAction in a coroutine, ACTION_STOP stops through
 * StateChanger. Without the user's VPN consent it asks HomeActivity for it (action 1).
 */
class VpnService : android.net.VpnService(), ServiceController {

    class NullConnectionException : ServiceException("the TUN interface was not established")

    override val data: BaseService.Data by lazy { BaseService.Data(this) }

    // One thread, so the progress callbacks that StartVpnAction launches keep their order.
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var notification: ServiceNotification? = null
    private var tun: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            StateChanger.stop(this, ErrorCode.STOPPED)
        } else {
            connect()
        }
        return START_NOT_STICKY
    }

    private fun connect() {
        if (data.job != null || data.state != BaseService.State.Idle) return
        if (prepare(this) != null) {
            data.notifyHome(1, ErrorCode.NONE, null)
            stopSelf()
            return
        }
        if (notification == null) {
            notification = VpnServiceNotification(this)
        }
        data.bestServerSelector = BestServerSelector(ServerPreferences.getServers(this))
        data.serverSelection = null
        RunGuard.reset()
        data.changeState(BaseService.State.Testing, ErrorCode.NONE, 0)
        val job = scope.launch(start = CoroutineStart.LAZY) {
            with(StartVpnAction(this@VpnService, data)) { start() }
        }
        data.job = job
        job.start()
    }

    override fun prepareConnection() {
        val server = data.serverSelection?.server ?: throw ServiceException("no server selected")
        InetAddress.getByName(server.host)
    }

    override fun startVpnService() {
        val server = data.serverSelection?.server
        tun = Builder()
            .setSession(server?.name ?: "VPN")
            .setMtu(1500)
            .addAddress(TUN_ADDRESS, 32)
            .addRoute("0.0.0.0", 0)
            .apply {
                // With the global switch off, only the chosen games that are installed go through.
                if (!AppSettings.getInstance().isGlobalBooster) {
                    for (pkg in LocalAppInfoManager.getInstance(this@VpnService).selectedPackages) {
                        try {
                            addAllowedApplication(pkg)
                        } catch (ignored: PackageManager.NameNotFoundException) {
                        }
                    }
                }
            }
            .establish() ?: throw NullConnectionException()
    }

    override fun stopVpnService() {
        try {
            tun?.close()
        } catch (ignored: Exception) {
        }
        tun = null
        // The service stays started (no stopSelf), so a restart's connect intent finds it.
        // The notification's observers go on the main thread; the core's own stops run on its thread.
        val ended = notification
        notification = null
        ThreadUtils.runOnMainThread { ended?.destroy() }
    }

    override fun onRevoke() {
        StateChanger.stop(this, ErrorCode.STOPPED)
    }

    override fun onDestroy() {
        scope.cancel()
        dispatcher.close()
        super.onDestroy()
    }

    companion object {
        const val ACTION_CONNECT = "com.obsalor.tahiti.coreservice.CONNECT"
        const val ACTION_STOP = "com.obsalor.tahiti.coreservice.STOP"
        private const val TUN_ADDRESS = "10.111.222.1"
    }
}
