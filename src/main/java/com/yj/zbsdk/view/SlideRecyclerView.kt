package com.yj.zbsdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows slide left to reveal a menu (the collect list's delete button). A row's
 * layout is a horizontal group whose last child is the menu, placed past the row's right edge;
 * a left swipe scrolls the row by the menu's width, a right swipe or a tap elsewhere closes it.
 */
class SlideRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var row: ViewGroup? = null
    private var openRow: ViewGroup? = null
    private var sliding = false

    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    }

    private fun menuWidth(g: ViewGroup): Int = if (g.childCount > 1) g.getChildAt(g.childCount - 1).width else 0

    /** Closes the open row, if any. */
    fun closeMenu() {
        openRow?.scrollTo(0, 0)
        openRow = null
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                sliding = false
                row = findChildViewUnder(e.x, e.y) as? ViewGroup
                if (openRow != null && openRow !== row) closeMenu()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                if (row != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.y - downY)) {
                    sliding = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        val r = row
        if (!sliding || r == null) return super.onTouchEvent(e)
        val max = menuWidth(r)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val base = if (openRow === r) max else 0
                r.scrollTo((base - (e.x - downX)).toInt().coerceIn(0, max), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (r.scrollX > max / 2) {
                    r.scrollTo(max, 0)
                    openRow = r
                } else {
                    r.scrollTo(0, 0)
                    if (openRow === r) openRow = null
                }
                sliding = false
            }
        }
        return true
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        child.scrollTo(0, 0)
        if (openRow === child) openRow = null
    }
}
