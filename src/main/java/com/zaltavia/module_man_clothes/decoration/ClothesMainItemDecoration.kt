/*
 * Every item except the first gets a top gap of spacing pixels. A view with no adapter position
 * (-1) gets no gap either, since only positions above 0 match.
 */
package com.zaltavia.module_man_clothes.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 列表项之间留 [spacing] 像素，首项上方不留 */
class ClothesMainItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacing
    }
}
