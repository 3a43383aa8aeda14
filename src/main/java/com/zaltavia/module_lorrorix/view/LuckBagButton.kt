/*
 * Styles a centred text button by building a new rounded background and text colour on each
 * setStyle call.
 */
package com.zaltavia.module_lorrorix.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The claim button of a lucky-bag row: [setStyle] 0 claimable (bright, enabled), 1 claimed and
 * 2 not yet claimable (both greyed and disabled).
 */
class LuckBagButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setStyle(2)
    }

    fun setStyle(style: Int) {
        // Any value other than 0 or 1, such as 2 or -1, gets the grey look.
        val (fill, textColor) = when (style) {
            0 -> Color.parseColor("#FF4A3D") to Color.WHITE
            1 -> Color.parseColor("#7D7296") to Color.parseColor("#E0DDE8")
            else -> Color.parseColor("#D8D5E0") to Color.parseColor("#5A5370")
        }
        background = GradientDrawable().apply {
            cornerRadius = 40f
            setColor(fill)
        }
        setTextColor(textColor)
        // Only style 0 enables it, so taps do nothing in the other two looks.
        isEnabled = style == 0
    }
}
