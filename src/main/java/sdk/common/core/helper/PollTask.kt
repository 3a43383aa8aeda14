package sdk.common.core.helper

import android.os.Handler
import android.os.Looper

/**
 * Polling clock of the user-to-user chat: [Listener.onPreExecute] once, then
 * [Listener.onTick] every [intervalSeconds] seconds on the main thread with a growing count,
 * until [cancel].
 */
class PollTask(intervalSeconds: Int, private val listener: Listener) {

    interface Listener {
        fun onPreExecute()
        fun onTick(i: Int)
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
        listener.onPreExecute()
        handler.postDelayed(tick, intervalMs)
    }

    fun cancel(mayInterrupt: Boolean) {
        cancelled = true
        handler.removeCallbacks(tick)
    }
}
