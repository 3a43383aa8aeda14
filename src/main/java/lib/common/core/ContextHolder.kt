package lib.common.core

import android.content.Context
import app.util.AppContext

/** The application context for task SDK code without one at hand. */
object ContextHolder {
    @JvmStatic
    fun getContext(): Context = AppContext.getContext()
}
