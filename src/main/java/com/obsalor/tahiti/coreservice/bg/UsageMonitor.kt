package com.obsalor.tahiti.coreservice.bg

import android.content.Context
import android.os.Process
import com.obsalor.tahiti.bean.TrafficStats
import core.service.client.ServiceStateProvider

/** Publishes the app's traffic counters to the UI once a run is connected. */
class UsageMonitor(private val context: Context) {
    var servers = 0
        private set

    /** Records how many servers the run tested and publishes the traffic so far. */
    fun setUsage(count: Int) {
        servers = count
        val uid = Process.myUid()
        val tx = maxOf(android.net.TrafficStats.getUidTxBytes(uid), 0L)
        val rx = maxOf(android.net.TrafficStats.getUidRxBytes(uid), 0L)
        ServiceStateProvider.get(context).postTrafficStats(TrafficStats(0, 0, tx, rx))
    }
}
