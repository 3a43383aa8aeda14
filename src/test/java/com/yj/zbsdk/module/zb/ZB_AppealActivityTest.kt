/*
 * Covers appeals on a rejected order of task 502. In each test the user logs in, takes and submits
 * the task through ZbSession, and the order is rejected with ZbRoutes.review. One test sends a
 * reason from ZB_AddAppealReasonActivity and then finds it in the list opened by ZbSdk.openAppeal.
 * Another files the appeal over the API, removes the task's employer_id and opens the member list
 * from the appeal chat. The last stops the server before the commit and checks that the waiting
 * dialog closes.
 */
package com.yj.zbsdk.module.zb

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.yj.zbsdk.view.NineRecylerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.HostInterceptor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** A rejected order is appealed with a reason, and the appeal shows in the appeal list. */
@RunWith(RobolectricTestRunner::class)
class ZB_AppealActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun appealOfARejectedOrderShowsInTheAppealList() {
        val token = ZbSession.login()
        // takeAndSubmit returns the order id, which the extras and the final lookup use.
        val order = ZbSession.takeAndSubmit(token, "502", "小众")
        // review with false and a reason rejects the order, and it must return true before any
        // appeal is made.
        assertTrue(ZbRoutes.review(BackendServer.state, order, false, "昵称不符"))

        // The reason screen gets the order through the user_task_id extra, so it is built directly
        // with that intent.
        val intent = Intent(RuntimeEnvironment.getApplication(), ZB_AddAppealReasonActivity::class.java).putExtra("user_task_id", order)
        val reason = Robolectric.buildActivity(ZB_AddAppealReasonActivity::class.java, intent).setup().get()
        reason.findViewById<EditText>(R.id.etReason).setText("已按要求填写昵称")
        reason.findViewById<android.view.View>(R.id.btnCommit).performClick()
        // The commit asks for confirmation first, so the appeal is awaited on the server only
        // after tv_confirm is clicked.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_confirm).performClick()
        assertTrue(ZbSession.idleUntil { ZbRoutes.store(BackendServer.state).appeals.isNotEmpty() })

        ZbSdk.getInstance().openAppeal()
        val appeals = ZbSession.started(ZB_AppealActivity::class.java)
        val list = appeals.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The list loads after the screen starts, so its count is awaited instead of read at once.
        assertTrue(ZbSession.idleUntil { list.adapter!!.itemCount == 1 })
        // The one appeal stored on the server refers to the rejected order.
        assertEquals(order, ZbRoutes.store(BackendServer.state).appeals.single().order.id)
    }

    /** A rejected order of task 502; its id. */
    private fun rejectedOrder(token: String): String {
        val order = ZbSession.takeAndSubmit(token, "502", "小众")
        assertTrue(ZbRoutes.review(BackendServer.state, order, false, "昵称不符"))
        return order
    }

    @Test
    fun membersOfAnAppealWithoutAnEmployerOpen() {
        val token = ZbSession.login()
        val order = rejectedOrder(token)
        // Files the appeal directly over /api/appeal/submit, skipping the reason screen.
        ZbSession.call(token, "/api/appeal/submit", JSONObject().put("user_task_id", order).put("reason", "已按要求填写").toString())
        // The task names no employer, so the appeal's chat has the user and the service only.
        BackendServer.state.data.array("zb_tasks").map { it.asJsonObject }.single { it.get("id").asString == "502" }.remove("employer_id")

        val intent = Intent(RuntimeEnvironment.getApplication(), ZB_AppealChatActivity::class.java).putExtra("user_task_id", order)
        val chat = Robolectric.buildActivity(ZB_AppealChatActivity::class.java, intent).setup().get()
        // Two chat users are expected once the chat has loaded: the user and the service.
        assertTrue(ZbSession.idleUntil { chat.chatUsers.size == 2 })
        chat.findViewById<View>(R.id.iv_member).performClick()
        val members = ZbSession.started(ZB_AppealMemberListActivity::class.java)
        assertEquals("官方客服", members.findViewById<TextView>(R.id.tv_nickname2).text.toString())
    }

    @Test
    fun aFailedPictureUploadClosesTheWaitingDialog() {
        val order = rejectedOrder(ZbSession.login())
        val intent = Intent(RuntimeEnvironment.getApplication(), ZB_AddAppealReasonActivity::class.java).putExtra("user_task_id", order)
        val reason = Robolectric.buildActivity(ZB_AddAppealReasonActivity::class.java, intent).setup().get()
        reason.findViewById<EditText>(R.id.etReason).setText("已按要求填写昵称")
        // A three-byte file in cacheDir is added as the appeal picture.
        val shot = java.io.File(reason.cacheDir, "proof.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        reason.findViewById<NineRecylerView>(R.id.mNineRecylerView).addImage(Uri.fromFile(shot))
        // The server can no longer be reached when the picture goes up.
        val gone = BackendServer.url!!
        // Keeps the old url, stops the server and points HostInterceptor.PROPERTY at that url, so
        // the upload goes to an address where nothing answers.
        BackendServer.stop()
        System.setProperty(HostInterceptor.PROPERTY, gone)

        reason.findViewById<View>(R.id.btnCommit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Passes only if waitingDialog is hidden after the upload fails; if the wait times out,
        // the assertion fails.
        assertTrue(ZbSession.idleUntil { !reason.waitingDialog.isShowing })
    }
}
