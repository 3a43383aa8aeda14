package com.zaltavia.utils

import android.net.TrafficStats

/**
 * Measures the device's current download and upload rates over one second from the traffic
 * counters, in whole kilobytes a second as a plain number ("35"): the speed-test screens read it
 * as an Int for their dial. Blocks the calling thread for that second, so call it off the main thread.
 */
object NetworkSpeedUtil {

    private const val SAMPLE_MS = 1000L

    @JvmStatic
    fun getDownLoadNetworkSpeed(): String = measure { TrafficStats.getTotalRxBytes() }

    @JvmStatic
    fun getUploadNetworkSpeed(): String = measure { TrafficStats.getTotalTxBytes() }

    private fun measure(counter: () -> Long): String {
        val before = counter()
        val start = System.currentTimeMillis()
        Thread.sleep(SAMPLE_MS)
        val after = counter()
        val elapsed = (System.currentTimeMillis() - start).coerceAtLeast(1)
        if (before == TrafficStats.UNSUPPORTED.toLong() || after == TrafficStats.UNSUPPORTED.toLong()) return "0"
        val bytesPerSecond = (after - before).coerceAtLeast(0) * 1000.0 / elapsed
        return (bytesPerSecond / 1024).toLong().toString()
    }
}
