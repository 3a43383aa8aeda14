package app.task.api.ui

import android.os.Handler
import android.os.Looper

/**
 * Polling clock of the chat screens: from construction on, calls [TickListener.onTick] every
 * [intervalSeconds] seconds on the main thread with a growing count (1, 2, 3, ...) until
 * [cancel].
 */
class PollTimer(intervalSeconds: Int, private val listener: TickListener) {

    interface TickListener {
        fun onTick(count: Int)

        /** Told when the ticks end. */
        fun onFinish() {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private val intervalMs = intervalSeconds.coerceAtLeast(1) * 1000L
    private var count = 0
    private var cancelled = false

    private val tick = object : Runnable {
        override fun run() {
            if (cancelled) return
            count++
            listener.onTick(count)
            handler.postDelayed(this, intervalMs)
        }
    }

    init {
        handler.postDelayed(tick, intervalMs)
    }

    /** Stops the ticks; [mayInterrupt] is accepted for the AsyncTask-style call. */
    fun cancel(mayInterrupt: Boolean) {
        cancelled = true
        handler.removeCallbacks(tick)
        listener.onFinish()
    }
}
