package com.zaltavia.module_lorrorix.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap of [space] px under every row of the crowdsourcing market list, the last row included, so
 * the list ends with the same gap the rows are separated by.
 */
class LorrorixMarketItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
