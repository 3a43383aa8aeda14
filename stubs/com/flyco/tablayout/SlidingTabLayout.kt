// Stands in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served on Maven Central): a row of
// tab titles tied to a ViewPager.
package com.flyco.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** One tab per title; a tap shows its page, and the tab of the page shown is marked. */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /** Shows one tab per title for the pages of [viewPager], in order. */
    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setOnClickListener { viewPager.currentItem = index }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = markSelected(position)
        })
        markSelected(viewPager.currentItem)
    }

    private fun markSelected(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == position) Color.parseColor("#2088FE") else Color.parseColor("#3A3A3A"))
        }
    }
}
