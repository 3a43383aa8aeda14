package com.yj.zbsdk.module.zb

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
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
        val order = ZbSession.takeAndSubmit(token, "502", "小众")
        assertTrue(ZbRoutes.review(BackendServer.state, order, false, "昵称不符"))

        val intent = Intent(RuntimeEnvironment.getApplication(), ZB_AddAppealReasonActivity::class.java).putExtra("user_task_id", order)
        val reason = Robolectric.buildActivity(ZB_AddAppealReasonActivity::class.java, intent).setup().get()
        reason.findViewById<EditText>(R.id.etReason).setText("已按要求填写昵称")
        reason.findViewById<android.view.View>(R.id.btnCommit).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_confirm).performClick()
        assertTrue(ZbSession.idleUntil { ZbRoutes.store(BackendServer.state).appeals.isNotEmpty() })

        ZbSdk.getInstance().openAppeal()
        val appeals = ZbSession.started(ZB_AppealActivity::class.java)
        val list = appeals.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { list.adapter!!.itemCount == 1 })
        assertEquals(order, ZbRoutes.store(BackendServer.state).appeals.single().order.id)
    }
}
