package com.zaltavia.utils

/**
 * Guards buttons against repeated taps: [isFastClick] is true when the previous accepted tap was
 * less than 1 s ago ([isFastClick2]: 2 s, for the buttons that start an ad). A tap that is not too
 * fast becomes the new reference.
 */
object DoubleClick {

    private const val MIN_DELAY_MS = 1000L
    private const val MIN_DELAY2_MS = 2000L
    private var lastClickTime = 0L
    private var lastClickTime2 = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_DELAY_MS) return true
        lastClickTime = now
        return false
    }

    @JvmStatic
    fun isFastClick2(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime2 < MIN_DELAY2_MS) return true
        lastClickTime2 = now
        return false
    }
}
