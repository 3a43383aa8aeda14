/*
 * Each call reads the density anew from Utils.getAppContext(), which throws until Utils.init has
 * run.
 */
package com.zaltavia.utils

/** dp/sp/px conversions with the application's display density. */
object DensityUtils {

    private val density: Float
        get() = Utils.getAppContext().resources.displayMetrics.density

    /**
     * Adding 0.5 before truncating rounds positive values: 10 dp at density 2.75 gives 27.5 + 0.5,
     * so 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun px2dp(px: Float): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = px2dp(px.toFloat())

    @JvmStatic
    fun sp2px(sp: Float): Int {
        @Suppress("DEPRECATION")
        val scaled = Utils.getAppContext().resources.displayMetrics.scaledDensity
        return (sp * scaled + 0.5f).toInt()
    }
}
