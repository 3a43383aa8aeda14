package app.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.runtime.AppConfig

/**
 * The task SDK's logger (`Logger.getInstance().error(..)`): info/warn/error/log go to logcat when
 * AppConfig's log switch is on; showToast/showMessage/toast show the text to the user.
 */
class Logger private constructor() {

    fun info(message: String?) = write(Log.INFO, message)
    fun log(message: String?) = write(Log.DEBUG, message)
    fun warn(message: String?) = write(Log.WARN, message)
    fun error(message: String?) = write(Log.ERROR, message)
    fun e(message: String?) = write(Log.ERROR, message)

    fun showToast(message: String?) {
        val text = message ?: return
        Handler(Looper.getMainLooper()).post { Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show() }
    }

    fun showMessage(message: String?) = showToast(message)

    /** Shows styled text (coloured spans kept); [duration] is Toast.LENGTH_SHORT or LENGTH_LONG. */
    fun showToast(message: CharSequence?, duration: Int) {
        val text = message ?: return
        Handler(Looper.getMainLooper()).post { Toast.makeText(AppContext.get(), text, duration).show() }
    }

    fun showMessage(message: CharSequence?) = showToast(message, Toast.LENGTH_SHORT)
    fun toast(message: String?) = showToast(message)

    private fun write(priority: Int, message: String?) {
        if (AppConfig.getInstance().isLogEnabled) Log.println(priority, TAG, message ?: "null")
    }

    companion object {
        private const val TAG = "ZbSdk"
        private val instance = Logger()

        @JvmStatic
        fun getInstance(): Logger = instance

        @JvmStatic
        fun instance(): Logger = instance

        /** Logger.e(..) from Kotlin: the same as getInstance().e(..). */
        fun e(message: String?) = instance.e(message)
    }
}
