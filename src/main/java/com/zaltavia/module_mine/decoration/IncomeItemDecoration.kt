package com.zaltavia.module_mine.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing: every row but the first is pushed down by [space] pixels, so rows are
 * [space] apart with no gap above the first or below the last.
 */
class IncomeItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
