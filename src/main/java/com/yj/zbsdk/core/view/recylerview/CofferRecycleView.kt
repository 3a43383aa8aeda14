package com.yj.zbsdk.core.view.recylerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical list nested in the task screens' scroll views: it lays out a linear list by default
 * and leaves scrolling to the enclosing scroll view.
 */
class CofferRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
    }
}
