/*
 * Counts a text number from one decimal value to another: one animator runs from 0 to 1, and each
 * frame computes start plus the distance times the fraction in BigDecimal and prints it rounded to
 * the target's decimals.
 */
package com.zaltavia.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A number that counts from one value up (or down) to another. [setNumberString] starts the
 * count; the text keeps as many decimals as the target value has.
 */
open class ScrollingDigitalAnimationTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var duration: Long = 1000L
    private var animator: ValueAnimator? = null

    fun setNumberString(from: String, to: String) {
        // An unreadable start counts from zero; an unreadable target is shown as given, with no
        // count.
        val start = from.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val end = to.toBigDecimalOrNull()
        animator?.cancel()
        if (end == null) {
            text = to
            return
        }
        // The target's scale sets the decimals: "10.5" gives 1, so halfway from "0" the value 5.25
        // shows as 5.3; a negative scale such as "1E+3" gives 0.
        val scale = end.scale().coerceAtLeast(0)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@ScrollingDigitalAnimationTextView.duration
            addUpdateListener {
                val fraction = BigDecimal(it.animatedFraction.toDouble())
                val value = start.add(end.subtract(start).multiply(fraction))
                text = value.setScale(scale, RoundingMode.HALF_UP).toPlainString()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
