/*
 * Opens the audit-status dialog from the ASO-only home's btnMyOrder button and checks which rows
 * its three RecyclerViews receive. Each test puts crowdsourcing orders with chosen statuses into
 * ZbRoutes' store and saves the login token as both the app token and the ZB token. It then hosts
 * the home through its route provider. The first test also waits for the home to get the Mtzd and
 * task-wall tokens, and registers a held wall task under that token before it opens the dialog. It
 * then polls the in-review list while the list's three sources fill it. The second test checks
 * that done and rejected orders land in lists 2 and 3.
 */
package com.zaltavia.module_lorrorix.widget

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.route.AsoOnlyMainFragmentRoute
import com.google.gson.JsonObject
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.AylRecordListData
import com.zaltavia.frame.api.bean.ZbASOTaskStatusInfoData
import com.zaltavia.frame.api.dto.MrzdMyListData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/**
 * The audit-status dialog, opened by the ASO-only home's "my orders" button: its in-review tab lists the
 * user's crowdsourcing ASO orders in review, the task-wall tasks the user holds and the task wall's audit records,
 * from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AuditStatusNewDialogTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun theInReviewTabListsTheUsersAsoOrdersInReviewAndHeldWallTasks() {
        val state = BackendServer.state
        val login = state.login("o-audit", "u-audit", "审核", "", 1, 1, null)
        val user = login.user!!
        // Seconds, the unit of the orders' start and end times; each order ends ten minutes after
        // it starts.
        val now = System.currentTimeMillis() / 1000
        val store = ZbRoutes.store(state)
        // 501 is an ASO task and 502 is not; both in review. 503 is only taken.
        store.orders += ZbRoutes.Order("7101", user.id, "501", now, now + 600).apply { status = ZbRoutes.IN_REVIEW }
        store.orders += ZbRoutes.Order("7102", user.id, "502", now, now + 600).apply { status = ZbRoutes.IN_REVIEW }
        // No status is set on this order, so 503 is not among the in-review rows checked below.
        store.orders += ZbRoutes.Order("7103", user.id, "503", now, now + 600)
        // Holds task-wall task 101 for this user on the server.
        state.holdTask(user.id.toString(), "101")
        TokenManager.saveToken(login.token)
        // The same login token is saved as the ZB token, so crowdsourcing requests carry it too.
        TokenManager.saveZBToken(login.token)
        TokenManager.saveUserID(user.id.toInt())

        val fragment = StandIn.host(AsoOnlyMainFragmentRoute().createFragment())
        // the home fetches the user's Mtzd token on opening; the dialog's Mtzd request carries it
        idleUntil { TokenManager.mtzd_token.isNotEmpty() }
        // and the task wall's token (CpaTaskManager.init); the wall task that token holds is in review
        idleUntil { SPUtils.getInstance().get("ayl_token", "").isNotEmpty() }
        // Keyed by the task-wall token the app saved, so the wall's record request made with that
        // token gets this app entry.
        state.partnerHeld[SPUtils.getInstance().get("ayl_token", "")] = JsonObject().apply {
            addProperty("appIcon", "")
            addProperty("appName", "试玩应用")
            addProperty("price", "2.00")
        }
        // The button is clicked only after both tokens exist, because the dialog's requests carry
        // them.
        fragment.requireView().findViewById<View>(R.id.btnMyOrder).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mRecyclerView1)
        // A lambda, so each call reads the adapter's current data while responses keep arriving.
        val rows = { (list.adapter as com.zaltavia.module_lorrorix.adapter.AuditAdapter).data }
        idleUntil { rows().any { it is MrzdMyListData.Records } }
        // Only ASO order 501 in review appears; 502 is not an ASO task and 503 is not in review.
        val zb = rows().filterIsInstance<ZbASOTaskStatusInfoData.Data>()
        assertEquals(listOf("下载阅读App注册"), zb.map { it.task.title })
        assertEquals("1.50", zb[0].user_amount)
        assertEquals(listOf(1), rows().filterIsInstance<MrzdMyListData.Records>().map { it.submitStatus })
        // The wall's audit records arrive separately from the Mtzd rows, so they are awaited on
        // their own.
        idleUntil { rows().any { it is AylRecordListData.BusData } }
        assertEquals(listOf("试玩应用"), rows().filterIsInstance<AylRecordListData.BusData>().map { it.appName })
    }

    @Test
    fun thePassedAndRejectedTabsListTheUsersDoneAndRejectedAsoOrders() {
        val state = BackendServer.state
        val login = state.login("o-audit", "u-audit", "审核", "", 1, 1, null)
        val user = login.user!!
        val now = System.currentTimeMillis() / 1000
        val store = ZbRoutes.store(state)
        store.orders += ZbRoutes.Order("7201", user.id, "501", now, now + 600).apply { status = ZbRoutes.DONE }
        store.orders += ZbRoutes.Order("7202", user.id, "501", now, now + 600).apply { status = ZbRoutes.REJECTED }
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        TokenManager.saveUserID(user.id.toInt())

        val fragment = StandIn.host(AsoOnlyMainFragmentRoute().createFragment())
        fragment.requireView().findViewById<View>(R.id.btnMyOrder).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        // Reads the crowdsourcing rows of the given list at call time.
        val zbRows = { list: Int ->
            (dialog.findViewById<RecyclerView>(list).adapter as com.zaltavia.module_lorrorix.adapter.AuditAdapter).data
                .filterIsInstance<ZbASOTaskStatusInfoData.Data>()
        }
        // idleUntil returns a Boolean here, and it is asserted, so a timeout fails at this line.
        assertTrue(idleUntil { zbRows(R.id.mRecyclerView2).isNotEmpty() && zbRows(R.id.mRecyclerView3).isNotEmpty() })
        assertEquals(1, zbRows(R.id.mRecyclerView2).size)
        assertEquals(1, zbRows(R.id.mRecyclerView3).size)
        // List 1 is the in-review tab, and neither the done order nor the rejected order belongs
        // there.
        assertTrue(zbRows(R.id.mRecyclerView1).isEmpty())
    }
}
