/*
 * setState records the download state and redraws. onDraw draws the standard bar first and then,
 * only for STATE_DOWNLOADING, centres the whole-number percentage on it.
 */
package com.zaltavia.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar

/** A horizontal download bar; while its state is [STATE_DOWNLOADING] it shows the percentage on it. */
open class CustomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    var state: Int = 0
        private set

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 12f * resources.displayMetrics.scaledDensity
    }

    fun setState(state: Int) {
        this.state = state
        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A max of zero or less is skipped so the division below cannot divide by zero.
        if (state != STATE_DOWNLOADING || max <= 0) return
        // Integer division truncates: progress 37 of max 200 gives 3700 / 200 = 18, shown as 18%.
        val percent = progress * 100 / max
        val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText("$percent%", width / 2f, y, textPaint)
    }

    companion object {
        const val STATE_DOWNLOADING = 102
    }
}
