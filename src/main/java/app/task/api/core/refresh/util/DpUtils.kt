/*
 * Scales a dp length by the app context's display density, then truncates to int.
 */
package app.task.api.core.refresh.util

import android.util.TypedValue
import app.util.AppContext

/** dp to pixels. */
object DpUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.get().resources.displayMetrics).toInt()
}
