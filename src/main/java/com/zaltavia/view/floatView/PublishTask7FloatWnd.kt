package com.zaltavia.view.floatView

import android.content.Context

/** The floating publish button of home skin 7 (see [PublishTaskFloatWindow]). */
object PublishTask7FloatWnd : PublishTaskFloatWindow() {

    fun interface ClickListener {
        fun click()
    }

    fun addToWindow(context: Context, listener: ClickListener) {
        attach(context) { listener.click() }
    }
}
