package com.yj.zbsdk.module.cpa

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a linear list. Horizontal: [start] pixels before every item, [end] after the last one,
 * [cross] above and below each. Vertical: the same along the other axis.
 */
class LinearSpaceItemDecoration(
    private val start: Int,
    private val cross: Int,
    private val end: Int,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(start, cross, if (last) end else 0, cross)
        } else {
            outRect.set(cross, start, cross, if (last) end else 0)
        }
    }
}
