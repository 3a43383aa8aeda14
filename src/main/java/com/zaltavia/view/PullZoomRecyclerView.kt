/*
 * Grows a header view while the list, already at its top, is dragged further down, and animates
 * the header back to normal size on release. onTouchEvent keeps the drag's start and a zooming
 * flag between events, consumes moves while zooming so the list does not scroll, and on release
 * hands the header to springBack.
 */
package com.zaltavia.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose header picture grows when the list is pulled down at its top, and springs back
 * when let go. [setZoomView] names the header and the layout manager the list is laid out with.
 */
open class PullZoomRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var zoomView: View? = null
    private var startY = -1f
    private var zooming = false

    /**
     * A null view turns zooming off, because onTouchEvent then goes straight to the list's own
     * handling; the layout manager is reassigned only when a different instance is passed.
     */
    fun setZoomView(view: View?, layoutManager: LayoutManager) {
        zoomView = view
        if (this.layoutManager !== layoutManager) this.layoutManager = layoutManager
    }

    private fun atTop(): Boolean {
        return !canScrollVertically(-1)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val header = zoomView ?: return super.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // The start is taken at the first move, not at touch down, and is not reset when
                // the top is reached, so dy counts from the drag's first move.
                if (startY < 0) startY = e.rawY
                val dy = e.rawY - startY
                if (atTop() && dy > 0 && header.height > 0) {
                    zooming = true
                    // A 400 px header dragged 200 px gives 1 + 200 / 400 × 0.5 = 1.25; a 1600 px
                    // drag would give 3 and is capped at 2.
                    val scale = 1f + dy / header.height * ZOOM_FACTOR
                    header.pivotY = 0f
                    header.pivotX = header.width / 2f
                    header.scaleX = scale.coerceAtMost(MAX_SCALE)
                    header.scaleY = scale.coerceAtMost(MAX_SCALE)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startY = -1f
                if (zooming) {
                    zooming = false
                    springBack(header)
                    return true
                }
            }
        }
        return super.onTouchEvent(e)
    }

    private fun springBack(header: View) {
        ValueAnimator.ofFloat(header.scaleX, 1f).apply {
            duration = 200L
            addUpdateListener {
                val s = it.animatedValue as Float
                header.scaleX = s
                header.scaleY = s
            }
            start()
        }
    }

    private companion object {
        const val ZOOM_FACTOR = 0.5f
        const val MAX_SCALE = 2f
    }
}
