/*
 * Reads sizes from the given context's resources, or from the application's when no context is
 * passed, which needs Utils.init to have run.
 */
package com.zaltavia.utils

import android.annotation.SuppressLint
import android.content.Context

/** Screen and status bar sizes in pixels. */
object ScreenUtils {

    @JvmStatic
    @JvmOverloads
    fun getScreenWidth(context: Context? = null): Int =
        (context ?: Utils.getAppContext()).resources.displayMetrics.widthPixels

    @JvmStatic
    @JvmOverloads
    fun getScreenHeight(context: Context? = null): Int =
        (context ?: Utils.getAppContext()).resources.displayMetrics.heightPixels

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    @JvmOverloads
    fun getStatusHeight(context: Context? = null): Int {
        val res = (context ?: Utils.getAppContext()).resources
        // Looks up the framework dimension by name; a missing resource gives id 0, so the height
        // reported is 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    @JvmOverloads
    fun getStatusBarHeight(context: Context? = null): Int = getStatusHeight(context)
}
