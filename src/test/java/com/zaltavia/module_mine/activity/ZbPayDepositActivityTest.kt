/*
 * Exercises ZbPayDepositActivity. setUp logs a user in directly on BackendServer.state and saves
 * the same token both as the normal token and as the ZB token. The test reads the fee line, checks
 * the empty-amount guard, enters an amount and then inspects the order the server recorded. The
 * empty-field click is asserted with no wait, so its toast comes synchronously. The click with an
 * amount needs idleUntil because it goes through the server first.
 */
package com.zaltavia.module_mine.activity

import android.widget.EditText
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.EarnRoutes

/** The deposit page: its fee from the stand-in, an order created and handed to WeChat pay, which leaves it unpaid here. */
@RunWith(RobolectricTestRunner::class)
class ZbPayDepositActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val login = BackendServer.state.login("o-d", "u-d", "D", "", 1, 1, "device-d")
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
    }

    @Test
    fun depositCreatesAnUnpaidOrder() {
        val activity = Robolectric.buildActivity(ZbPayDepositActivity::class.java).setup().get()
        val fee = activity.findViewById<TextView>(R.id.tv_step3)
        idleUntil { fee.text.isNotEmpty() }
        assertTrue(fee.text.endsWith("收6%。"))

        val pay = activity.findViewById<TextView>(R.id.tv_pay)
        pay.performClick()
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_amount).setText("12.5")
        pay.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        val orders = EarnRoutes.store(BackendServer.state).orders.values
        assertEquals(1, orders.size)
        // The typed 12.5 is stored with two decimals as 12.50. The order stays unpaid because the
        // WeChat step ends at the install toast.
        assertEquals("12.50", orders.first().amount)
        assertFalse(orders.first().paid)
    }
}
