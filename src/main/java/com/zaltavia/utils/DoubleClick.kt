package com.zaltavia.utils

/**
 * Guards buttons against repeated taps: the callers act only while [isFastClick] is true, which
 * it is when the previous accepted tap was at least 1 s ago ([isFastClick2]: 2 s, for the buttons
 * that start an ad or claim a reward). An accepted tap becomes the new reference; a tap that comes
 * too soon gives false.
 */
object DoubleClick {

    private const val MIN_DELAY_MS = 1000L
    private const val MIN_DELAY2_MS = 2000L
    private var lastClickTime = 0L
    private var lastClickTime2 = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_DELAY_MS) return false
        lastClickTime = now
        return true
    }

    @JvmStatic
    fun isFastClick2(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime2 < MIN_DELAY2_MS) return false
        lastClickTime2 = now
        return true
    }
}
