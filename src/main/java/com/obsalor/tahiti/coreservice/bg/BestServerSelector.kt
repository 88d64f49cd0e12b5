package com.obsalor.tahiti.coreservice.bg

import cloud.brisarex.core.bean.VPNServer
import com.obsalor.tahiti.coreservice.ping.PingResult
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService

/** The servers a run chooses from; StartVpnAction runs the speed tests with it. */
class BestServerSelector(val servers: List<VPNServer>) {
    interface SelectorCallback {
        fun onProgress(value: Int)
        fun onLog(log: String)
        fun onResult(result: PingResult?)
    }

    var callback: SelectorCallback? = null
    var bestServer: VPNServer? = null
    lateinit var executor: ExecutorService
    lateinit var completionService: ExecutorCompletionService<TestTask.Result>

    val count: Int
        get() = servers.size

    /** Stops the tests of an earlier or current selection. */
    fun cancel() {
        if (::executor.isInitialized) {
            executor.shutdownNow()
        }
    }
}
