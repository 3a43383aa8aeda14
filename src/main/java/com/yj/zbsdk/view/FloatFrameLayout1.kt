/*
 * Builds its two children in code. The label fills the frame, and the badge is a fixed 16dp square
 * in the top-end corner. The badge is added second, so it draws above the label. setNum changes
 * only the text and setNumVisible only the visibility, so callers set them separately.
 */
package com.yj.zbsdk.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Round floating button with a name and a small number badge (the appeal entry of the order
 * lists). setName sets the label; setNum / setNumVisible drive the badge.
 */
class FloatFrameLayout1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val nameView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.CENTER
    }
    private val numView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        gravity = Gravity.CENTER
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#E4301E"))
        }
    }

    init {
        // A background set from layout attributes is kept; only a missing one gets the default
        // oval.
        if (background == null) {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#FF7A45"))
            }
        }
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val badge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        addView(numView, LayoutParams(badge, badge, Gravity.TOP or Gravity.END))
    }

    fun setName(name: CharSequence?) {
        nameView.text = name
    }

    fun setNum(num: Int) {
        // For example, 5 shows "5" and 150 shows "99+"; zero and negative values are shown as they
        // are.
        numView.text = if (num > 99) "99+" else num.toString()
    }

    fun setNumVisible(visible: Boolean) {
        numView.visibility = if (visible) VISIBLE else GONE
    }
}
