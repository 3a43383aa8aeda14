/*
 * Drives the WeChat-scan jump page through its lifecycle. A click on btnJump stamps
 * WatchPrefs.stayTime, and a pause/resume pair stands for the user leaving and coming back. One
 * case backdates the stamp by 11 seconds and expects watch2 to be set and the page to finish. The
 * other comes back at once and expects neither. Both idle the main looper 600 ms after resume, so
 * main-looper work posted within that window runs before the asserts.
 */
package com.zaltavia.module_lorrorix

import android.os.Looper
import android.view.View
import com.zaltavia.core.main.FreshApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.prefs.WatchPrefs
import java.time.Duration

/** The WeChat-scan task: it counts as watched (watch2) only when the user stayed away longer than key_time_duration. */
@RunWith(RobolectricTestRunner::class)
class JumpWechatSaoYiSaoActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    @Test
    fun longStayMarksTheTaskWatchedAndCloses() {
        val controller = Robolectric.buildActivity(JumpWechatSaoYiSaoActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.btnJump).performClick()
        // The click must have stamped a start time, or the backdating below would prove nothing.
        assertTrue(WatchPrefs.stayTime > 0)

        controller.pause()
        // This is set between pause and resume so the resume sees an 11-second absence instead of
        // the click's stamp, which is only milliseconds old.
        WatchPrefs.stayTime = System.currentTimeMillis() - 11_000
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(WatchPrefs.watch2)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shortStayKeepsThePageOpen() {
        val controller = Robolectric.buildActivity(JumpWechatSaoYiSaoActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.btnJump).performClick()
        controller.pause()
        // Resuming straight after the pause leaves the click's stamp in place, so the elapsed time
        // is near zero.
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(WatchPrefs.watch2)
        assertFalse(activity.isFinishing)
    }
}
