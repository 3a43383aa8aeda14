/*
 * Puts gaps between a vertical list's rows only, with none after the end.
 */
package com.yj.zbsdk.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Vertical lists: [space] pixels below every item except the last. */
class CommonItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 3 items, positions 0 and 1 get the gap; position 2 and a removed view's -1 get 0.
        outRect.bottom = if (position in 0 until count - 1) space else 0
    }
}
