package com.zaltavia.module_video.view.widgets

/** What a [RecyclerPagerView] tells about its pages. */
interface OnPageStateChangedListener {

    /** A fling has started towards another page. */
    fun onFlingToOtherPosition()

    /** The page settled at [newPosition] after [oldPosition]. */
    fun onPageChanged(oldPosition: Int, newPosition: Int)

    /** The page at [position] left the window. */
    fun onPageDetachedFromWindow(position: Int)
}
