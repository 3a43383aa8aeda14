package com.yj.zbsdk.module.aso

import android.widget.LinearLayout
import android.widget.TextView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** An app store search task opened through ZbSdk.openAsoTaskDetails: its details, and taking it. */
@RunWith(RobolectricTestRunner::class)
class ASO_TaskDetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Each test signs in before opening details.
        ZbSession.login()
    }

    private fun open(taskId: String): ASO_TaskDetailsActivity {
        ZbSdk.getInstance().openAsoTaskDetails(taskId, 0, 0, "0")
        val details = ZbSession.started(ASO_TaskDetailsActivity::class.java)
        // The title gaining text marks the details answer as applied, so callers can read fields
        // at once.
        ZbSession.idleUntil { details.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        return details
    }

    private fun orders() = ZbRoutes.store(BackendServer.state).orders

    @Test
    fun takingTheTaskHoldsItOnThePlatform() {
        val details = open("601")
        assertEquals("应用商店搜索下载记账本", details.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("软件排在5位", details.findViewById<TextView>(R.id.tvTaskRank).text.toString())
        // Before taking, apply_task_status reads 5; after a successful apply, it reads 1.
        assertEquals("5", details.taskDetails.apply_task_status)

        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        assertTrue(ZbSession.idleUntil { details.taskDetails.apply_task_status == "1" })
        assertEquals("601", orders().single().taskId)
        assertEquals(ZbRoutes.TAKEN, orders().single().status)
        // The presenter's taskId becomes the new order's id, not the task id 601.
        assertEquals(orders().single().id, details.presenter.taskId)
        assertTrue(details.findViewById<TextView>(R.id.tvNomalTips1).text.startsWith("任务剩余时间"))
    }

    @Test
    fun aTaskWithNoPlacesLeftIsNotTaken() {
        val details = open("602")
        // The dialog showing before the click is captured, so the wait can tell the apply
        // request's dialog apart from it.
        val shown = ShadowDialog.getLatestDialog()
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        // The apply request's waiting dialog closes when the stand-in has answered.
        assertTrue(ZbSession.idleUntil { ShadowDialog.getLatestDialog().let { it !== shown && !it.isShowing } })
        // No order is stored, and the status stays at its initial 5.
        assertTrue(orders().isEmpty())
        assertEquals("5", details.taskDetails.apply_task_status)
    }
}
