package com.zaltavia.frame.common.mvvm

import android.app.Activity
import android.view.MotionEvent

/**
 * Swipe-back for the base activities: a swipe that starts at the left edge and crosses a third
 * of the screen is a back press.
 */
internal class EdgeSwipeBack(private val activity: Activity) {

    private var startX = -1f
    private var startY = 0f

    /** Watches [ev]; true when it completed a swipe-back, which has then pressed back. */
    fun onTouch(ev: MotionEvent): Boolean {
        val metrics = activity.resources.displayMetrics
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = if (ev.x <= EDGE_DP * metrics.density) ev.x else -1f
                startY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                if (startX >= 0f) {
                    val dx = ev.x - startX
                    val dy = Math.abs(ev.y - startY)
                    startX = -1f
                    if (dx > metrics.widthPixels / 3f && dx > dy) {
                        activity.onBackPressed()
                        return true
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> startX = -1f
        }
        return false
    }

    private companion object {
        const val EDGE_DP = 24
    }
}
