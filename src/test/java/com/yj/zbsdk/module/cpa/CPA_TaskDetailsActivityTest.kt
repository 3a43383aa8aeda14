/*
 * Drives CPA_TaskDetailsActivity under Robolectric against BackendServer, with each test logging
 * in first and opening task details through ZbSdk. open waits until the title text is filled, so
 * assertions run on loaded details. take taps btnApply and waits for step_status on the shared
 * CPA_TaskDetailsActivity.holder to read "2". Orders are read from ZbRoutes.store over
 * BackendServer.state, so tests check what the server recorded as well as the screen. Because
 * holder is read through the class, status() reports whichever details were loaded last, and the
 * countdown test depends on that.
 */
package com.yj.zbsdk.module.cpa

import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes
import java.time.Duration

/** A CPA task opened through ZbSdk.openCpaTaskDetails: its details, taking it, answering it and giving it up. */
@RunWith(RobolectricTestRunner::class)
class CPA_TaskDetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Runs before every test, so each open call below happens with a logged-in ZbSession.
        ZbSession.login()
    }

    private fun open(taskId: String): CPA_TaskDetailsActivity {
        // Every open in this class passes 0, 0 and "0" after the task id, so the tests vary only
        // the task id.
        ZbSdk.getInstance().openCpaTaskDetails(taskId, 0, 0, "0")
        val details = ZbSession.started(CPA_TaskDetailsActivity::class.java)
        // The wait's result is ignored here, so if the title never fills, the failure shows up at
        // the caller's first assertion.
        ZbSession.idleUntil { details.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        return details
    }

    /**
     * The orders come from the server's own state, not from the screen, so these checks hold even
     * if the screen shows something else.
     */
    private fun orders() = ZbRoutes.store(BackendServer.state).orders

    /**
     * holder is reached through the class, so this reads step_status of the details loaded last,
     * not of a given screen.
     */
    private fun status() = CPA_TaskDetailsActivity.holder.taskDetails.step_status

    /** Taps the main button a while after the last tap (it drops double taps). */
    private fun tapButton(details: CPA_TaskDetailsActivity) {
        // Advances the main looper one second before each click, so the button's double-tap guard
        // sees a gap since the previous tap; without it, the second tap in a test could be
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
    }

    private fun take(details: CPA_TaskDetailsActivity) {
        tapButton(details)
        // The test fails unless step_status reaches "2" after the tap.
        assertTrue(ZbSession.idleUntil { status() == "2" })
    }

    @Test
    fun theDetailsShowTheTaskAndItsSteps() {
        val details = open("801")
        assertEquals("答题领奖励：认识记账本", details.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("0.80", details.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("元", details.findViewById<TextView>(R.id.tv_unit).text.toString())
        assertEquals("答题 | 编号 CPA801", details.findViewById<TextView>(R.id.tv_desc).text.toString())
        assertEquals(2, details.findViewById<RecyclerView>(R.id.rvTaskStep).adapter!!.itemCount)
        // The question and the collected nickname are the proof steps.
        assertEquals(2, details.findViewById<RecyclerView>(R.id.rv_validate_step).adapter!!.itemCount)
        // Before any tap, step_status reads "1".
        assertEquals("1", status())
    }

    @Test
    fun takingTheTaskHoldsItOnThePlatform() {
        val details = open("801")
        take(details)
        assertEquals("801", orders().single().taskId)
        assertEquals(ZbRoutes.TAKEN, orders().single().status)
        // The screen's userTaskId must equal the id of the single order the server recorded.
        assertEquals(orders().single().id, CPA_TaskDetailsActivity.holder.taskDetails.userTaskId)
        assertEquals("立即提交", details.findViewById<TextView>(R.id.tvNormalTips).text.toString())
    }

    @Test
    fun aWrongAnswerIsRefusedAndTheRightOneGoesToReview() {
        val details = open("801")
        take(details)
        val steps = details.findViewById<RecyclerView>(R.id.rv_validate_step)
        // RecyclerView rows exist as children only after layout, so the proof list is measured and
        // laid out at 1080 by 4000, and the nested option list at 1080 by 1000, before getChildAt
        // is used.
        steps.measure(0, 0); steps.layout(0, 0, 1080, 4000)
        val options = steps.getChildAt(0).findViewById<RecyclerView>(R.id.mRecyclerView)
        options.measure(0, 0); options.layout(0, 0, 1080, 1000)
        // Row 1 of the proof steps holds the nickname field; it is filled once, before both
        // submits, so only the chosen option differs between them.
        steps.getChildAt(1).findViewById<EditText>(R.id.et_content).setText("小记")

        // Option 1 is chosen first; submitting with it must leave the order TAKEN.
        options.getChildAt(1).performClick()
        // Keeps the latest dialog before submitting, so the wait below can tell the new waiting
        // dialog apart from it.
        val shown = ShadowDialog.getLatestDialog()
        tapButton(details)
        // The proof request's waiting dialog closes when the stand-in has answered.
        assertTrue(ZbSession.idleUntil { ShadowDialog.getLatestDialog().let { it !== shown && !it.isShowing } })
        assertEquals(ZbRoutes.TAKEN, orders().single().status)

        // Option 0 then goes through: step_status reaches "5", the order becomes IN_REVIEW, and
        // the answers are stored under validate_steps/0 and collect_info/0.
        options.getChildAt(0).performClick()
        tapButton(details)
        assertTrue(ZbSession.idleUntil { status() == "5" })
        assertEquals(ZbRoutes.IN_REVIEW, orders().single().status)
        assertEquals("记录收支", orders().single().answers["validate_steps/0"])
        assertEquals("小记", orders().single().answers["collect_info/0"])
    }

    @Test
    fun anotherTaskRunningOutLeavesTheShownTaskOpen() {
        // Sets the server setting submit_seconds to 30; the test later advances the clock by 5 and
        // then 26 seconds, 31 in all, past that value.
        BackendServer.state.data.obj("zb_settings").addProperty("submit_seconds", 30)
        // Task 801 is opened and taken first, so it is the task in hand while 802 is shown.
        take(open("801"))
        // 802 has places again, so it opens as one the user can take.
        BackendServer.state.data.array("cpa_tasks").map { it.asJsonObject }.single { it.get("id").asString == "802" }.addProperty("balance_count", "5")
        val other = open("802")
        // holder now holds 802, whose step_status is "1" because it has not been taken.
        assertEquals("1", status())
        val label = other.findViewById<TextView>(R.id.tvNormalTips).text.toString()
        // The countdown of the task in hand (801) runs, and runs out, on the screen of 802.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // countDown here belongs to 802's details in holder and reads 0 while 801's countdown is
        // running.
        assertEquals(0, CPA_TaskDetailsActivity.holder.taskDetails.countDown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26))
        // After 31 seconds, past 801's 30, the label on 802's button must be unchanged from when
        // it opened.
        assertEquals(label, other.findViewById<TextView>(R.id.tvNormalTips).text.toString())
    }

    @Test
    fun givingUpATakenTaskFreesItOnThePlatform() {
        val details = open("801")
        take(details)
        // With the task taken, the give-up tap opens a confirmation dialog.
        details.findViewById<TextView>(R.id.tv_giveup_task1).performClick()
        // A running countdown asks first.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        // After confirming, step_status returns to "1" and the server drops the order, which
        // leaves the orders list empty.
        assertTrue(ZbSession.idleUntil { status() == "1" })
        assertTrue(orders().isEmpty())
    }
}
