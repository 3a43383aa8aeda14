/*
 * Opens ZB_VipAcceptActivity through ZbSdk.openVipAccept and waits for presenter.vipId to load
 * before acting. The purchase test sets LoginActivity2.ZbPayCallback as the order listener and
 * pays with btnAliPay from the dialog. It then checks the server's vipOrders and /api/vip/info.
 * The trial test calls ZbSdk.refresh, waits for a trialVip entry and opens the page again to read
 * tryType and tryExpireTime.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_login.activivty.LoginActivity2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbApiRoutes
import zaltavia.server.ZbRoutes

/** Buying VIP creates the order and hands it to the host's payment, which ends unpaid: the user stays without VIP. */
@RunWith(RobolectricTestRunner::class)
class ZB_VipAcceptActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun vipPurchaseEndsUnpaid() {
        val token = ZbSession.login()
        // The host's callback is set before the page opens, so the created order is handed to it.
        ZbSdk.getInstance().orderListener = LoginActivity2.ZbPayCallback()
        ZbSdk.getInstance().openVipAccept()
        val vip = ZbSession.started(ZB_VipAcceptActivity::class.java)
        assertTrue(ZbSession.idleUntil { vip.presenter.vipId.isNotEmpty() })

        vip.findViewById<View>(R.id.btnVipPay).performClick()
        // The pay button opens a dialog, and btnAliPay in that dialog creates the order.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAliPay).performClick()
        val orders = ZbRoutes.store(BackendServer.state).vipOrders
        assertTrue(ZbSession.idleUntil { orders.isNotEmpty() })
        // The one order is for 19.9 and stays unpaid.
        assertEquals("19.9", orders.single().amount)
        assertFalse(orders.single().paid)
        val info = JSONObject(ZbSession.call(token, "/api/vip/info")).getJSONObject("data")
        // The server still reports is_vip "0" for this token after the unpaid order.
        assertEquals("0", info.getString("is_vip"))
    }

    @Test
    fun sharedTrialVipIsReceivedAndShownWhenTheVipPageOpensAgain() {
        ZbSession.login()
        ZbSdk.getInstance().openVipAccept()
        val vip = ZbSession.started(ZB_VipAcceptActivity::class.java)
        assertTrue(ZbSession.idleUntil { vip.presenter.vipId.isNotEmpty() })

        ZbSdk.getInstance().refresh()
        val trials = ZbApiRoutes.store(BackendServer.state).trialVip
        // After refresh, the server's trialVip must gain an entry before the page is opened again.
        assertTrue(ZbSession.idleUntil { trials.isNotEmpty() })
        ZbSdk.getInstance().openVipAccept()
        val again = ZbSession.started(ZB_VipAcceptActivity::class.java)
        // The reopened page must show tryType 1.
        assertTrue(ZbSession.idleUntil { again.tryType == 1 })
        // tryExpireTime must lie between 1 and 86400 inclusive.
        assertTrue(again.tryExpireTime in 1..86400)
    }
}
