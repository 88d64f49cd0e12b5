/*
 * Immutable pair of latency and loss figures that PingTester.run builds from its probes.
 */
package com.obsalor.tahiti.coreservice.ping

/** Average round trip in ms and lost probes in percent (0-100). */
class PingResult(@JvmField val latency: Float, @JvmField val packetLoss: Float) {
    override fun toString(): String = "PingResult(latency=$latency, packetLoss=$packetLoss)"
}
