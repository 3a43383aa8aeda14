package app.util

import android.util.Log
import app.runtime.AppConfig

/** Tagged debug log of the task screens; writes only when AppConfig's log switch is on. */
object LogUtils2 {

    @JvmStatic
    fun e(tag: String?, message: String?) {
        if (AppConfig.getInstance().isLogEnabled) Log.e(tag ?: "ZbSdk", message ?: "null")
    }

    @JvmStatic
    fun log(tag: String?, message: String?) {
        if (AppConfig.getInstance().isLogEnabled) Log.d(tag ?: "ZbSdk", message ?: "null")
    }
}
