package com.zaltavia.module_lorrorix.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical gap of [space] px between the rows of the lorrorix task lists: every row but the first
 * is pushed down by [space], so the list keeps its own top and bottom padding.
 */
class LorrorixSearchItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0) space else 0
    }
}
