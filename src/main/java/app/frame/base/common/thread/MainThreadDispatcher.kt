package app.frame.base.common.thread

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread: at once when the caller is already on it, otherwise posted to
 * the main looper (for callbacks that arrive on OkHttp's threads).
 */
object MainThreadDispatcher {

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post { block() }
        }
    }
}
