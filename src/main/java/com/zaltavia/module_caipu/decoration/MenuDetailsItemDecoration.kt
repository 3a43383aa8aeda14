package com.zaltavia.module_caipu.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the [spanCount]-column grid of recommended recipes: [spacing] px between columns and below each item;
 * full-span items (the list header) get none.
 */
class MenuDetailsItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        if (params.isFullSpan) {
            return
        }
        val column = params.spanIndex
        outRect.left = spacing * (spanCount - column) / spanCount
        outRect.right = spacing * (column + 1) / spanCount
        outRect.bottom = spacing
    }
}
