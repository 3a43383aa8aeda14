package com.yj.zbsdk.decoration

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] pixels between the cells of a grid of [spanCount] columns (no outer
 * edge). Without arguments: the grid layout manager's span count and a 4dp gap.
 */
class GridItemDecoration @JvmOverloads constructor(
    private val spanCount: Int = 0,
    private val spacing: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val spans = if (spanCount > 0) spanCount else (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spans
        outRect.left = column * spacing / spans
        outRect.right = spacing - (column + 1) * spacing / spans
        if (position >= spans) outRect.top = spacing
    }
}
