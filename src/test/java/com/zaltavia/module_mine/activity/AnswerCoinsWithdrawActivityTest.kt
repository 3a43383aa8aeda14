/*
 * Before each test, a user is logged in through StandIn with a device id and a reward-video code
 * is set. One test credits 5000 coins on BackendServer and waits for the page to show them and for
 * its SVGA animation to load. It then taps a coin and waits for the server-side balance to rise.
 * The other test taps withdraw with no coins, then again after selecting fl3.
 */
package com.zaltavia.module_mine.activity

import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ReplaceLetterUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The coin-withdraw page: its balance from the stand-in and its animation, a coin tap paid after a video, withdraw refused. */
@RunWith(RobolectricTestRunner::class)
class AnswerCoinsWithdrawActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("o-c", "u-c", "C", device = "device-c")
        StandIn.rewardVideoCode("9001")
    }

    @Test
    fun coinTapAfterVideoRaisesBalance() {
        BackendServer.state.addCoins(user, 5000)
        val activity = Robolectric.buildActivity(AnswerCoinsWithdrawActivity::class.java).setup().get()
        val sum = activity.findViewById<TextView>(R.id.tv_coin_sum)
        idleUntil { sum.text.isNotEmpty() }
        assertEquals("5000", sum.text.toString())
        // 5000 coins show as 0.50, so the page displays one yuan per 10000 coins.
        assertEquals("0.50", activity.findViewById<TextView>(R.id.tv_amount_sum).text.toString())
        assertTrue(idleUntil { activity.findViewById<SVGAImageView>(R.id.svg).videoItem != null })

        activity.findViewById<android.view.View>(R.id.iv_coin1).performClick()
        idleUntil { user.coins > 5000 }
        // The tap adds 15 coins, so 5000 becomes 5015. The value is read from the server's user
        // record, not from the page.
        assertEquals(5015L, user.coins)
    }

    @Test
    fun withdrawIsRefused() {
        val activity = Robolectric.buildActivity(AnswerCoinsWithdrawActivity::class.java).setup().get()
        val withdraw = activity.findViewById<android.view.View>(R.id.tv_withdraw)
        withdraw.performClick()
        val r = ReplaceLetterUtils::replaceText
        // The expected text is built from ReplaceLetterUtils pieces plus "不足", so it matches
        // whatever replaceText returns for each key.
        assertEquals(r("jb_j") + r("jb_b") + r("zh_z") + r("zh_h") + r("ye_y") + r("ye_e") + "不足", ShadowToast.getTextOfLatestToast())

        // With fl3 chosen and the balance still zero, the toast becomes the in-order message. For
        // that option, the order rule is checked before the balance.
        activity.findViewById<android.view.View>(R.id.fl3).performClick()
        withdraw.performClick()
        assertEquals("请按顺序依次" + r("tx_t") + r("tx_x"), ShadowToast.getTextOfLatestToast())
    }
}
