package app.core.base.common.manager

import android.os.SystemClock

/**
 * The answer page's session: how long it has been in front and how many wrong answers were tapped
 * while it was. [show] and [hide] mark it in front again; [release] ends the time in front;
 * [release2] forgets the session when the page goes.
 */
object PageTracker {

    private var shownAt: Long = 0
    var visibleMillis: Long = 0
        private set
    var wrongAnswers: Int = 0
        private set

    fun show() {
        shownAt = SystemClock.elapsedRealtime()
    }

    fun hide() = show()

    fun clickAnswer() {
        wrongAnswers++
    }

    fun release() {
        if (shownAt > 0) visibleMillis += SystemClock.elapsedRealtime() - shownAt
        shownAt = 0
    }

    fun release2() {
        release()
        visibleMillis = 0
        wrongAnswers = 0
    }
}
