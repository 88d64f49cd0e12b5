package com.obsalor.tahiti.bean

/** Traffic of the app while connected: speeds in bytes per second, totals in bytes. */
class TrafficStats(val txSpeed: Long, val rxSpeed: Long, val txBytes: Long, val rxBytes: Long)
