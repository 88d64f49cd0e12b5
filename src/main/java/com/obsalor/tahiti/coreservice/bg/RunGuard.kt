package com.obsalor.tahiti.coreservice.bg

/** Keeps a run from being stopped twice (a process dying while a stop is under way). */
object RunGuard {
    @Volatile
    private var stopped = false

    @JvmStatic
    fun reset() {
        stopped = false
    }

    /** True for the first caller after reset(). */
    @JvmStatic
    fun markStopped(): Boolean = synchronized(this) {
        if (stopped) false else { stopped = true; true }
    }
}
