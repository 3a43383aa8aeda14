package app.core.base.common.thread

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ThreadUtils {

    private val main = Handler(Looper.getMainLooper())

    /** Runs [block] now when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    /** [runOnUiThread] as the task lists spell it. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) = runOnUiThread(block)
}
