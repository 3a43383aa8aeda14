package app.shared.base.ui

import androidx.core.content.ContextCompat
import app.util.AppContext

/** Resource colours for the task screens' code-built views. */
object UiUtils {
    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(AppContext.get(), colorRes)
}
