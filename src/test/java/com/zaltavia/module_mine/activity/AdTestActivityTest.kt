/*
 * Starts BackendServer before FreshApp.apply and stops it after each test. The test taps btn6,
 * then lets the main looper run two seconds of simulated time. By then the loading dialog must be
 * closed and the reward toast shown.
 */
package com.zaltavia.module_mine.activity

import android.os.Looper
import android.view.View
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import java.time.Duration

/** The ad test hub: the GDT full-screen interstitial loads behind a loading dialog, shows and pays its reward. */
@RunWith(RobolectricTestRunner::class)
class AdTestActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun gdtInterstitialShowsAndRewards() {
        BackendServer.start()
        FreshApp.apply()
        val activity = Robolectric.buildActivity(AdTestActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn6).performClick()
        val loading = ShadowDialog.getLatestDialog()
        // idleFor advances Robolectric's clock, so these two seconds take no real time. The dialog
        // is checked only after this span, so loading and showing must finish within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(loading.isShowing)
        assertEquals("获得奖励", ShadowToast.getTextOfLatestToast())
    }
}
