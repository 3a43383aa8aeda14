/*
 * Same as the other skins, except addToWindow has two overloads, one per listener type. Both hand
 * the tap to the shared attach, which first removes any button already shown.
 */
package com.zaltavia.view.floatView

import android.content.Context

/** The floating publish button of home skin 9 (see [PublishTaskFloatWindow]). */
object PublishTask9FloatWnd : PublishTaskFloatWindow() {

    fun interface ClickListener {
        fun click()
    }

    fun interface FloatWndCallback {
        fun onClicked()
    }

    fun addToWindow(context: Context, listener: ClickListener) {
        attach(context) { listener.click() }
    }

    fun addToWindow(context: Context, callback: FloatWndCallback) {
        attach(context) { callback.onClicked() }
    }
}
