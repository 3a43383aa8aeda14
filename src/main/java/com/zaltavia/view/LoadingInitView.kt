package com.zaltavia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.RelativeLayout

/**
 * The spinner a page shows in place of its list until the first data arrives. It is a
 * RelativeLayout, as the pages that look it up as one (findViewById<RelativeLayout>) read it.
 */
open class LoadingInitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(ProgressBar(context), LayoutParams(size, size).apply { addRule(CENTER_IN_PARENT) })
    }
}
