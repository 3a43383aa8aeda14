/*
 * Reads the screen's width and height in pixels from the Application's display metrics, through
 * AppContext, on each call.
 */
package app.ui

import app.util.AppContext

/** Screen size in pixels. */
object ScreenUtil {

    @JvmStatic
    fun getScreenWidth(): Int = AppContext.get().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.get().resources.displayMetrics.heightPixels
}
