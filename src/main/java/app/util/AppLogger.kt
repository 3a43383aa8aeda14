package app.util

import android.util.Log
import app.runtime.AppConfig

/** Debug log of the task SDK; writes only when AppConfig's log switch is on. */
object AppLogger {
    private const val TAG = "ZbSdk"

    @JvmStatic
    fun log(message: String?) = logWithTag(TAG, message)

    @JvmStatic
    fun logWithTag(tag: String, message: String?) {
        if (AppConfig.getInstance().isLogEnabled) Log.d(tag, message ?: "null")
    }

    @JvmStatic
    fun e(message: String?) {
        if (AppConfig.getInstance().isLogEnabled) Log.e(TAG, message ?: "null")
    }
}
