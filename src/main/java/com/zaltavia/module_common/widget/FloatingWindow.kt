package com.zaltavia.module_common.widget

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * A small view floated over every screen, including the ad SDKs' own video screens: the reward
 * countdowns and "click the ad" tips stay visible while an ad plays. It needs the overlay
 * permission, which callers check before creating one.
 *
 * [create] fixes the position (x, y from the [gravity] corner); [attach] takes the view to float,
 * [show] puts it on screen, [hide] keeps it in place but invisible, [detach] (or [dismiss]) removes it.
 */
open class FloatingWindow protected constructor(
    private val x: Int,
    private val y: Int,
    private val gravity: Int
) {

    private var windowManager: WindowManager? = null
    private var view: View? = null
    private var added = false

    /** Binds the view to float; the window manager is the application's, so it outlives [activity]. */
    fun attach(activity: Activity, view: View?) {
        if (added) detach()
        windowManager = activity.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        this.view = view
    }

    fun show() {
        val v = view ?: return
        val wm = windowManager ?: return
        if (!added) {
            wm.addView(v, layoutParams())
            added = true
        }
        v.visibility = View.VISIBLE
    }

    fun hide() {
        view?.visibility = View.GONE
    }

    fun detach() {
        val v = view
        if (added && v != null) {
            windowManager?.removeView(v)
        }
        added = false
    }

    fun dismiss() = detach()

    private fun layoutParams(): WindowManager.LayoutParams {
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        ).also {
            it.gravity = gravity
            it.x = x
            it.y = y
        }
    }

    companion object {
        @JvmStatic
        fun create(x: Int, y: Int, gravity: Int): FloatingWindow = FloatingWindow(x, y, gravity)
    }
}
