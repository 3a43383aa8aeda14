package com.zaltavia.module_video.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list that shows one full-screen page at a time: a swipe snaps to the next or the
 * previous page. Each page that settles is reported to the [OnPageStateChangedListener]s with the
 * page it left, a fling away from the page as it starts, and pages leaving the window.
 */
class RecyclerPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    private val snapHelper = PagerSnapHelper()
    private val listeners = ArrayList<OnPageStateChangedListener>()
    private var settledPosition = NO_POSITION

    init {
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    SCROLL_STATE_SETTLING -> listeners.toList().forEach { it.onFlingToOtherPosition() }
                    SCROLL_STATE_IDLE -> settle()
                }
            }
        })
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}

            override fun onChildViewDetachedFromWindow(view: View) {
                val position = getChildAdapterPosition(view)
                if (position != NO_POSITION) listeners.toList().forEach { it.onPageDetachedFromWindow(position) }
            }
        })
    }

    fun addOnPageChangedListener(listener: OnPageStateChangedListener) {
        listeners += listener
    }

    fun removeOnPageChangedListener(listener: OnPageStateChangedListener) {
        listeners -= listener
    }

    /** The page on screen, or NO_POSITION while the list is empty. */
    fun getCurrentPosition(): Int {
        val snapView = layoutManager?.let { snapHelper.findSnapView(it) } ?: return NO_POSITION
        return getChildAdapterPosition(snapView)
    }

    private fun settle() {
        val position = getCurrentPosition()
        if (position == NO_POSITION) return
        val old = if (settledPosition == NO_POSITION) 0 else settledPosition
        settledPosition = position
        if (old != position) listeners.toList().forEach { it.onPageChanged(old, position) }
    }
}
