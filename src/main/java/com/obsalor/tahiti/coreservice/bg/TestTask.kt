package com.obsalor.tahiti.coreservice.bg

import cloud.brisarex.core.bean.VPNServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/** A timed download from one server: how many bytes arrived in how many ms. */
class TestTask(private val server: VPNServer) : Callable<TestTask.Result> {

    class Result(val server: VPNServer?, val bytes: Long, val cost: Long) {
        override fun toString(): String = "${server?.name}: $bytes bytes in $cost ms"
    }

    override fun call(): Result {
        val start = System.currentTimeMillis()
        val connection = URL("http", server.host, server.port, PATH).openConnection() as HttpURLConnection
        connection.connectTimeout = connectTimeout
        connection.readTimeout = readTimeout
        var bytes = 0L
        try {
            connection.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (bytes < MAX_BYTES && !Thread.currentThread().isInterrupted) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    bytes += n
                }
            }
        } finally {
            connection.disconnect()
        }
        return Result(server, bytes, System.currentTimeMillis() - start)
    }

    companion object {
        const val PATH = "/speedtest"
        const val MAX_BYTES = 1L shl 20

        /** From the server list's speed-test config ("test_conn_timeout", "test_read_timeout"). */
        @JvmStatic
        var connectTimeout = 8000

        @JvmStatic
        var readTimeout = 8000
    }
}
