package app.ui

import android.util.TypedValue
import app.util.AppContext

/** dp to pixels on this device's display. */
object DensityUtil {

    @JvmStatic
    fun dp2px(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.get().resources.displayMetrics).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)
}
