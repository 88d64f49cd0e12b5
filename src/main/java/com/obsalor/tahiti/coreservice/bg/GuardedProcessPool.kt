package com.obsalor.tahiti.coreservice.bg

/**
 * Holds the tunnel's helper processes and reports one that dies through onError. The native
 * helper binaries are not part of the project, so no process is started here.
 */
class GuardedProcessPool(private val onError: (Throwable) -> Unit) {
    private val processes = ArrayList<Process>()

    fun close() {
        synchronized(processes) {
            processes.forEach { it.destroy() }
            processes.clear()
        }
    }
}
