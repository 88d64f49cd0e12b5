package com.obsalor.tahiti.coreservice.bg

/** The service's foreground notification (VpnServiceNotification). */
abstract class ServiceNotification {
    abstract fun update()
    abstract fun destroy()
}
