/*
 * Compares the new and old vertical offsets and reports only crossings of an edge, so each arrival
 * at the top or the bottom fires once rather than on every scroll step.
 */
package com.yj.zbsdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/** A scroll view that reports reaching its top and its bottom. */
class CustomScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    interface OnScrollListener {
        fun onScrollToBottom()
        fun onScrollToTop()
    }

    private var listener: OnScrollListener? = null

    fun setOnScrollChangeListener(listener: OnScrollListener?) {
        this.listener = listener
    }

    /** Scrolls to the end of the content. */
    fun scrollToBottom() {
        post { fullScroll(View.FOCUS_DOWN) }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val l2 = listener ?: return
        if (t <= 0 && oldt > 0) l2.onScrollToTop()
        val child = getChildAt(0) ?: return
        // t + height is the visible lower edge. For example, with a child of 2000 and a view of
        // 800, scrolling from t=1100 to t=1200 fires once (1900 < 2000, then 2000 >= 2000).
        if (t + height >= child.height && oldt + height < child.height) l2.onScrollToBottom()
    }
}
