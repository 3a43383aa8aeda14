package com.yj.zbsdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

/**
 * Vertical news ticker of the task detail screens: shows the given rows one after another,
 * sliding up every three seconds.
 */
class UPMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /** Replaces the rows and starts cycling when there is more than one. */
    fun setViews(views: List<View>?) {
        stopFlipping()
        removeAllViews()
        views?.forEach { view ->
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            addView(view)
        }
        if (childCount > 1) startFlipping()
    }
}
