/*
 * open starts BackendServer, logs in a user holding 12345 coins, saves that token, and waits for
 * the page to show the balance. exchange types a coin amount and taps the exchange button. The
 * page turns coins into cash on the server at 10000 coins per yuan and refuses amounts above the
 * balance; a refusal leaves coins, cash and the shown balance unchanged. BackendServer is stopped
 * after each test.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/**
 * The coin exchange the charging home's 兑换 opens: coins become cash on the stand-in at its rate
 * (whole fen only), and more coins than the user holds are refused.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeCoinsActivityTest {

    private lateinit var user: ServerState.User

    @After
    fun tearDown() = BackendServer.stop()

    private fun open(): ExchangeCoinsActivity {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("exchange-openid", "exchange-union", "兑换者", "", 1, 1, null)
        // The server's user record is kept so the tests can read coins and cashCents directly, not
        // only through the page.
        user = login.user!!
        BackendServer.state.addCoins(user, 12345)
        TokenManager.saveToken(login.token)
        val activity = Robolectric.buildActivity(ExchangeCoinsActivity::class.java).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_coins).text.isNotEmpty() }
        return activity
    }

    private fun exchange(activity: ExchangeCoinsActivity, coins: String) {
        activity.findViewById<EditText>(R.id.et_coins).setText(coins)
        activity.findViewById<View>(R.id.tv_exchange).performClick()
    }

    @Test
    fun coinsBecomeCashAtTheRate() {
        val activity = open()
        assertEquals("12345", activity.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals("10000金币=1元", activity.findViewById<TextView>(R.id.tv_rate).text.toString())

        exchange(activity, "5050")
        // 5050 coins at 10000 per yuan make 50.5 fen. Only 50 fen are paid and exactly 5000 coins
        // taken, so 12345 drops to 7345 and the 50 extra coins stay with the user.
        idleUntil { user.cashCents > 0 && activity.findViewById<TextView>(R.id.tv_balance).text.toString() == "0.50" }
        assertEquals(50L, user.cashCents)
        assertEquals(7345L, user.coins)
        assertEquals("7345", activity.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals("兑换成功，获得0.50元", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreCoinsThanHeldAreRefused() {
        val activity = open()
        exchange(activity, "20000")
        // Any toast is enough here, because only the unchanged balances are checked, not the
        // refusal text.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(12345L, user.coins)
        assertEquals(0L, user.cashCents)
        assertEquals("12345", activity.findViewById<TextView>(R.id.tv_coins).text.toString())
    }
}
