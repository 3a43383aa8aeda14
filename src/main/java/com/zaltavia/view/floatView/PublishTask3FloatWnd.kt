package com.zaltavia.view.floatView

import android.content.Context

/** The floating publish button of home skin 3 (see [PublishTaskFloatWindow]). */
object PublishTask3FloatWnd : PublishTaskFloatWindow() {

    fun interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) {
        attach(context) { listener.click() }
    }
}
