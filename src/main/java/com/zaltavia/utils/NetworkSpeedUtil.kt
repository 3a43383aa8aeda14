package com.zaltavia.utils

import android.net.TrafficStats
import java.util.Locale

/**
 * Measures the device's current download and upload rates over one second from the traffic
 * counters. Blocks the calling thread for that second, so call it off the main thread.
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
        if (before == TrafficStats.UNSUPPORTED.toLong() || after == TrafficStats.UNSUPPORTED.toLong()) return "0KB/s"
        val bytesPerSecond = (after - before).coerceAtLeast(0) * 1000.0 / elapsed
        return format(bytesPerSecond)
    }

    private fun format(bytesPerSecond: Double): String {
        val kb = bytesPerSecond / 1024
        return if (kb >= 1024) String.format(Locale.ROOT, "%.2fMB/s", kb / 1024) else String.format(Locale.ROOT, "%.2fKB/s", kb)
    }
}
