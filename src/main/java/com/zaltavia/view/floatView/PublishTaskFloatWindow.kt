package com.zaltavia.view.floatView

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.zaltavia.view.R

/**
 * The "publish a task" button floating over a home page, shared by the PublishTaskNFloatWnd
 * objects (one per home skin). It sits at the right edge, can be dragged up and down, and runs
 * the page's action when tapped. Over an activity it is added to that activity's window; from
 * any other context it needs the overlay permission and is left out without it.
 */
open class PublishTaskFloatWindow {

    private var windowManager: WindowManager? = null
    private var floatView: View? = null

    @SuppressLint("ClickableViewAccessibility")
    protected fun attach(context: Context, onClick: () -> Unit) {
        destroy()
        val type = when {
            context is Activity -> WindowManager.LayoutParams.TYPE_APPLICATION
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Settings.canDrawOverlays(context) ->
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else -> return
        }
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = LayoutInflater.from(context).inflate(R.layout.publish_task_float_wnd, null)
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.TOP
        params.y = context.resources.displayMetrics.heightPixels * 2 / 3
        var downRawY = 0f
        var downY = 0
        var moved = false
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawY = event.rawY
                    downY = params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = (event.rawY - downRawY).toInt()
                    if (Math.abs(dy) > TOUCH_SLOP) moved = true
                    if (moved) {
                        params.y = (downY + dy).coerceAtLeast(0)
                        wm.updateViewLayout(v, params)
                    }
                }
                MotionEvent.ACTION_UP -> if (!moved) onClick()
            }
            true
        }
        wm.addView(view, params)
        windowManager = wm
        floatView = view
    }

    /** Shows (View.VISIBLE) or hides (View.GONE / INVISIBLE) the button, if it is there. */
    fun setVisible(visibility: Int) {
        floatView?.visibility = visibility
    }

    /** Takes the button off the window. */
    fun destroy() {
        val view = floatView ?: return
        floatView = null
        try {
            windowManager?.removeViewImmediate(view)
        } catch (e: IllegalArgumentException) {
            // the window of the page is already gone
        }
        windowManager = null
    }

    private companion object {
        const val TOUCH_SLOP = 10
    }
}
