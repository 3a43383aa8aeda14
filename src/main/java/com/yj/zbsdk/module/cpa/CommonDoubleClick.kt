package com.yj.zbsdk.module.cpa

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/** Double-tap guard: a tap on a view within [INTERVAL] ms after its last tap that passed is dropped. */
object CommonDoubleClick {

    private const val INTERVAL = 800L
    private val lastClicks = WeakHashMap<View, Long>()

    /** True when this tap on [v] comes at least [INTERVAL] ms after its last one that passed. */
    @Synchronized
    fun pass(v: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[v]
        if (last != null && now - last in 0 until INTERVAL) return false
        lastClicks[v] = now
        return true
    }

    /** A click listener that hands only the taps [pass] lets through to [OnClickListener]. */
    interface OnDoubleClickListener : View.OnClickListener {
        fun OnClickListener(v: View)

        override fun onClick(v: View) {
            if (pass(v)) OnClickListener(v)
        }
    }
}
