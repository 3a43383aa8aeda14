/*
 * Drives WelfareTtzActivity under Robolectric against BackendServer.state. start() can set the
 * daily welfare limit and logs a user in. The test then builds the activity, waits for the coin
 * text, clicks the acquire row and waits for the refusal toast. tearDown stops the server after
 * each test.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer

/** The tap-tap earn page shows the coins the stand-in pays for a round, and a used-up day refuses the round. */
@RunWith(RobolectricTestRunner::class)
class WelfareTtzActivityTest {

    /**
     * Only a non-null limit is written, into daily_limits.welfare. A null limit leaves the
     * configured limits as they are, while 0 makes the day used up from the start.
     */
    private fun start(welfareLimit: Int? = null) {
        StandIn.start { if (welfareLimit != null) obj("daily_limits").addProperty("welfare", welfareLimit) }
        StandIn.login("o-t", "u-t", "T", device = "device-t")
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun usedUpDayRefusesTheRound() {
        start(welfareLimit = 0)
        val activity = Robolectric.buildActivity(WelfareTtzActivity::class.java).setup().get()
        val coins = activity.findViewById<TextView>(R.id.tv_coins)
        idleUntil { coins.text.isNotEmpty() }
        assertTrue(coins.text.toString(), coins.text.startsWith("30"))

        activity.findViewById<View>(R.id.ll_acquire).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }
        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
    }
}
