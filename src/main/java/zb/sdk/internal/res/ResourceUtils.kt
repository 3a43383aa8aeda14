package zb.sdk.internal.res

import androidx.core.content.ContextCompat
import app.util.AppContext

/** Resource colours for the task screens' code-built views. */
object ResourceUtils {
    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(AppContext.get(), colorRes)
}
