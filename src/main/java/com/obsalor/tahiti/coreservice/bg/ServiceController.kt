package com.obsalor.tahiti.coreservice.bg

import java.net.UnknownHostException

/** What StartVpnAction and StateChanger drive: the VPN service. */
interface ServiceController {
    val data: BaseService.Data

    /** Resolves the chosen server. */
    @Throws(UnknownHostException::class, ServiceException::class)
    fun prepareConnection()

    /** Establishes the tunnel. */
    @Throws(ServiceException::class)
    fun startVpnService()

    /** Closes the tunnel and leaves the foreground. */
    fun stopVpnService()
}
