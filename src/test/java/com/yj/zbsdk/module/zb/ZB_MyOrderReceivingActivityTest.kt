/*
 * Opens the user's orders through ZbSdk.openMyOrderReceiving after orders have been made on the
 * server with ZbSession, then checks the rows, the evaluation screen and the reject details.
 * openOrders takes the first ZB_MyOrderReceivingFragment, waits for the expected count and lays
 * the list out so rows exist as children. The tests then click buttons inside those rows and pick
 * up the activity that starts with ZbSession.started.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/**
 * The user's orders (ZbSdk.openMyOrderReceiving) list the tasks the user took on the stand-in; an order opens its
 * evaluation, a rejected one its reject details.
 */
@RunWith(RobolectricTestRunner::class)
class ZB_MyOrderReceivingActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    /** The orders page opened from the SDK, its list of [count] orders laid out. */
    private fun openOrders(count: Int): RecyclerView {
        ZbSdk.getInstance().openMyOrderReceiving()
        val orders = ZbSession.started(ZB_MyOrderReceivingActivity::class.java)
        // Takes the first ZB_MyOrderReceivingFragment among the activity's fragments; its view
        // holds the list.
        val all = orders.supportFragmentManager.fragments.filterIsInstance<ZB_MyOrderReceivingFragment>().first()
        val list = all.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for exactly count rows, and the assertion fails if the count never matches.
        assertTrue(ZbSession.idleUntil { list.adapter!!.itemCount == count })
        // Rows become children only after measure and layout, here at 1080 by 1920.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun ordersListTheTakenTasks() {
        val token = ZbSession.login()
        ZbSession.takeAndSubmit(token, "502", "小众")
        // Task 501 is taken but not submitted, and it must still be listed next to submitted 502.
        ZbSession.call(token, "/api/task/apply/501")

        val list = openOrders(2)
        // A row without itemTitle gives the string "null" through ?. and toString, which then
        // fails the comparison.
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.itemTitle)?.text.toString() }
        // The titles are compared in list order, so this also fixes the order of the two rows.
        assertEquals(listOf("下载阅读App注册", "关注公众号"), titles)
    }

    @Test
    fun orderOpensItsEvaluation() {
        val token = ZbSession.login()
        ZbSession.takeAndSubmit(token, "502", "小众")

        val list = openOrders(1)
        val row = list.getChildAt(0)
        row.findViewById<View>(R.id.btnEvaluate).performClick()
        val evaluation = ZbSession.started(ZB_TaskEvaluationActivity::class.java)
        // The evaluation must show the same title as the row it was opened from.
        assertEquals(row.findViewById<TextView>(R.id.itemTitle).text.toString(), evaluation.findViewById<TextView>(R.id.itemTitle).text.toString())
        val stars = evaluation.findViewById<LinearLayout>(R.id.item_box_star)
        stars.getChildAt(2).performClick()
        // Clicking the star child at index 2 must set starLevel to 2.
        assertEquals(2, evaluation.starLevel)
    }

    @Test
    fun rejectedOrderShowsItsReasonAndAnswers() {
        val token = ZbSession.login()
        val order = ZbSession.takeAndSubmit(token, "502", "小众")
        assertTrue(ZbRoutes.review(BackendServer.state, order, false, "昵称不符"))

        openOrders(1).getChildAt(0).findViewById<View>(R.id.btnReason).performClick()
        val reject = ZbSession.started(ZB_RejectDetailsActivity::class.java)
        // textAdapter is awaited because the details load after the screen starts.
        assertTrue(ZbSession.idleUntil { reject.textAdapter.itemCount == 1 })
        // The records run newest first: the rejection with its reason, then submit and take with
        // empty reasons.
        assertEquals(listOf("审核未通过" to "昵称不符", "提交任务" to "", "领取任务" to ""), reject.recordAdapter.dataList.map { it.status_str to it.reason })
        assertEquals("微信昵称" to "小众", reject.textAdapter.dataList.single().let { it.content to it.desc })
        reject.findViewById<View>(R.id.btnReSubmit).performClick()
        // Resubmitting opens ZB_ReCommitActivity carrying the same order id.
        assertEquals(order, ZbSession.started(ZB_ReCommitActivity::class.java).userTaskId)
    }
}
