/*
 * bindViewPager rebuilds one equally weighted TextView per title and registers a page listener.
 * Scroll callbacks store a fractional offset that onDraw turns into the underline's x position,
 * and selection restyles the titles. setupSteps adds a second listener on the same pager to keep
 * the description text matched to the current step.
 */
package com.yj.zbsdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of equal-width tab titles with an underline that slides with the bound ViewPager;
 * tapping a title shows its page. [setupSteps] makes one tab per task step.
 */
class SlideTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val indicator = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF7A45") }
    private val indicatorHeight = dp(3f)
    /**
     * Position measured in tab units, so 1.5 means halfway between tab 1 and tab 2.
     */
    private var offset = 0f

    init {
        orientation = HORIZONTAL
        // LinearLayout skips onDraw unless this flag is cleared; without it the underline would
        // never be drawn.
        setWillNotDraw(false)
    }

    /**
     * One tab per step ("步骤1", "步骤2", ...) bound to [viewPager]; [descView] shows the description
     * of the step on screen, starting at [index].
     */
    fun setupSteps(steps: List<com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO>, descView: TextView, viewPager: ViewPager, index: Int) {
        bindViewPager(steps.indices.map { "步骤${it + 1}" }, viewPager)
        // Sets the starting description directly, since the listener only hears later page
        // changes. An index out of range leaves the text unchanged.
        steps.getOrNull(index)?.let { descView.text = it.desc }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                steps.getOrNull(position)?.let { descView.text = it.desc }
            }
        })
    }

    fun bindViewPager(titles: List<String>, viewPager: ViewPager) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // Setting currentItem triggers the pager's own listeners, which restyle the titles and
            // move the underline.
            tab.setOnClickListener { viewPager.currentItem = index }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // The initial styling comes from the pager's current item, because onPageSelected fires
        // only on later changes.
        select(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                offset = position + positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            // The cast holds because bindViewPager adds only TextViews to this layout.
            val tab = getChildAt(i) as TextView
            tab.setTextColor(if (i == position) Color.BLACK else Color.GRAY)
            tab.typeface = if (i == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        offset = position.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (childCount == 0) return
        // For example, width 900 with 3 tabs gives a tabWidth of 300 and a line of 100. An offset
        // of 1.5 gives left = 450 + 100 = 550, so the line spans 550 to 650.
        val tabWidth = width.toFloat() / childCount
        val lineWidth = tabWidth / 3
        val left = offset * tabWidth + (tabWidth - lineWidth) / 2
        canvas.drawRect(left, height - indicatorHeight, left + lineWidth, height.toFloat(), indicator)
    }

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)
}
