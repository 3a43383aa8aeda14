/*
 * Lays out a horizontal row holding one single-line EditText and exposes its text and hint as
 * properties, so pages read and set the field without touching the EditText.
 */
package com.zaltavia.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout

/** A form row with an input field; [content] is what the user typed. */
open class SettingBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val input: EditText = EditText(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        input.setSingleLine()
        // A width of 0 with weight 1 makes the field take all the width the row's other children
        // leave over.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    var content: String
        get() = input.text.toString()
        set(value) {
            input.setText(value)
        }

    var hint: CharSequence?
        get() = input.hint
        set(value) {
            input.hint = value
        }
}
