/*
 * Checks the first fast-award screen against BackendServer, with an optional daily skin limit.
 * start() applies that limit and logs in. One test waits for tv_video_coin1 to show 20, clicks
 * view1 and expects a new AccountDialog3_2 showing +20. The other test is paid once through view2
 * and refused through view3.
 */
package com.zaltavia.module_mine.activity

import android.os.Looper
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.AccountDialog3_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The first fast-award screen: a watched reward video pays the skin award, and today's limit stops it. */
@RunWith(RobolectricTestRunner::class)
class WelfareFastAwardActivityTest {

    private lateinit var user: ServerState.User

    /**
     * Null keeps the server's daily_limits as they are; a number replaces only the skin entry.
     */
    private fun start(skinLimit: Int? = null) {
        StandIn.start { if (skinLimit != null) obj("daily_limits").addProperty("skin", skinLimit) }
        user = StandIn.login("o-w", "u-w", "W", device = "device-w")
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun watchedVideoRaisesCoins() {
        start()
        val activity = Robolectric.buildActivity(WelfareFastAwardActivity::class.java).setup().get()
        val coin = activity.findViewById<TextView>(R.id.tv_video_coin1)
        // The coin text fills after the award config arrives, so the click waits for it.
        idleUntil { coin.text.isNotEmpty() }
        assertEquals("20", coin.text.toString())

        // The dialog is one object's; a page of an earlier test may have left one showing.
        val earlier = AccountDialog3_2.getDialog()
        activity.findViewById<android.view.View>(R.id.view1).performClick()
        // Comparing against the earlier dialog stops a leftover one from satisfying the wait.
        idleUntil { user.coins > 0 && AccountDialog3_2.getDialog().let { it !== earlier && it?.isShowing == true } }
        assertEquals(20L, user.coins)
        assertEquals("+20", AccountDialog3_2.getDialog()!!.findViewById<TextView>(R.id.tv_coin)!!.text.toString())
    }

    @Test
    fun dailyLimitReachedPaysNothing() {
        // With a limit of 1, the first video pays 20 and any further claim that day is refused.
        start(skinLimit = 1)
        val activity = Robolectric.buildActivity(WelfareFastAwardActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.view2).performClick()
        idleUntil { user.coins > 0 }
        assertEquals(20L, user.coins)

        activity.findViewById<android.view.View>(R.id.view3).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }
        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
        // After the toast, one more second of looper time shows that no late payment raised the
        // coins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(20L, user.coins)
        // The test pins canAward's answer for a used-up skin limit at 2.
        assertTrue(BackendServer.state.canAward(user, "skin") == 2)
    }
}
