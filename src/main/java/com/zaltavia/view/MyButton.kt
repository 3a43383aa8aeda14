/*
 * Scales the button to 95% of its size on both axes while it is pressed and back to full size on
 * release, by hooking the framework's pressed-state setter.
 */
package com.zaltavia.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The app's button: it shrinks a little while pressed. */
open class MyButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        val scale = if (pressed) PRESSED_SCALE else 1f
        scaleX = scale
        scaleY = scale
    }

    private companion object {
        const val PRESSED_SCALE = 0.95f
    }
}
