package app.task.api.ui

import android.os.Handler
import android.os.Looper

/**
 * Countdown of the task screens' offers: calls [CloseConfirmListener.onTick] each second on the
 * main thread with the seconds left (count, count-1, ..., 1), then [CloseConfirmListener.onFinish]
 * when none are left, unless [cancel] came first.
 */
class CloseConfirmHelper(count: Int, private val listener: CloseConfirmListener) {

    interface CloseConfirmListener {
        fun onTick(time: Int)
        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var left = count
    private var cancelled = false

    private val tick = object : Runnable {
        override fun run() {
            if (cancelled) return
            if (left <= 0) {
                listener.onFinish()
                return
            }
            listener.onTick(left)
            left--
            handler.postDelayed(this, 1000L)
        }
    }

    init {
        handler.post(tick)
    }

    /** Stops the countdown; [mayInterrupt] is accepted for the AsyncTask-style call. */
    fun cancel(mayInterrupt: Boolean) {
        cancelled = true
        handler.removeCallbacks(tick)
    }
}
