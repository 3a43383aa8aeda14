package app.sdk.core.lib.common

import android.content.Context
import android.content.SharedPreferences
import app.util.AppContext

/** A named preferences file of the task flow engine (global and per-task stores). */
class CrashHandler private constructor(prefs: SharedPreferences) : SharedPreferences by prefs {

    companion object {
        @JvmStatic
        fun get(name: String): CrashHandler = CrashHandler(AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
