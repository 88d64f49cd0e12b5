/*
 * Resolves the host once, then makes one timed TCP connect per probe to the companion's port.
 * Replies add their time to a total and the rest count as lost. Call setTimeout and count before
 * run, which reads them when it starts.
 */
package com.obsalor.tahiti.coreservice.ping

import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.UnknownHostException

/**
 * Measures latency and loss to a host with TCP connects (an ICMP echo needs privileges an app
 * lacks). A connect that is accepted or refused is one round trip, so it counts as a reply; a
 * timeout or an unreachable network counts as lost.
 */
class PingTester private constructor(private val host: String) {
    private var timeoutMs = 1000
    private var probes = 3

    fun setTimeout(ms: Int): PingTester = apply { timeoutMs = ms }
    fun count(n: Int): PingTester = apply { probes = n }

    @Throws(UnknownHostException::class)
    fun run(): PingResult {
        // The name lookup happens once, outside the timing, and a failed lookup throws
        // UnknownHostException to the caller.
        val address = InetAddress.getByName(host)
        var replies = 0
        var total = 0L
        for (i in 0 until probes) {
            val start = System.nanoTime()
            val replied = try {
                Socket().use { it.connect(InetSocketAddress(address, port), timeoutMs) }
                true
            } catch (e: ConnectException) {
                // Refused means the host answered, so it counts as a reply; any other connect
                // failure counts as lost.
                e.message?.contains("refused", true) == true
            } catch (e: IOException) {
                false
            }
            if (replied) {
                replies++
                total += System.nanoTime() - start
            }
        }
        // Only replied probes are averaged: 2 replies totalling 74,000,000 ns give 37 ms, and with
        // 3 probes the loss is 1 * 100 / 3 = 33.3.
        val latency = if (replies == 0) 0f else total / replies / 1_000_000f
        return PingResult(latency, (probes - replies) * 100f / probes)
    }

    companion object {
        /** The port probed; the local server stand-in listens on it in runs. */
        @JvmStatic
        var port = 443

        @JvmStatic
        fun create(host: String): PingTester = PingTester(host)
    }
}
