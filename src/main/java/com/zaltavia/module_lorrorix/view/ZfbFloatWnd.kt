/*
 * Tracks one badge, pinned to the end edge and vertically centred on an activity's decor view, and
 * holds it only weakly so the view does not keep that activity alive.
 */
package com.zaltavia.module_lorrorix.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * The Alipay float of the cash home: one small badge laid over the screen of the activity that
 * shows the home. [addToWindow] adds it once per activity; [destroy] takes it away.
 */
object ZfbFloatWnd {

    private var shown: WeakReference<TextView>? = null

    @JvmStatic
    fun addToWindow(context: Context) {
        val activity = activityOf(context) ?: return
        val current = shown?.get()
        // Returns early when the badge is still attached to this same activity, so repeat calls
        // add no duplicate; another activity or a detached badge leads to a rebuild.
        if (current != null && current.context === activity && current.parent != null) return
        // Takes any earlier badge off its old parent before the new one is added.
        destroy()
        val badge = TextView(activity).apply {
            text = "支付宝"
            textSize = 12f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#1677FF"))
            gravity = Gravity.CENTER
            setPadding(12, 8, 12, 8)
        }
        val root = activity.window.decorView as ViewGroup
        root.addView(badge, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.CENTER_VERTICAL
        ))
        shown = WeakReference(badge)
    }

    @JvmStatic
    fun destroy() {
        shown?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shown = null
    }

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        // Unwraps wrapper contexts until an Activity turns up; an application or service context
        // yields null, and addToWindow then adds nothing.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
