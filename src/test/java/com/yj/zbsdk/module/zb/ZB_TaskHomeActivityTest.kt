package com.yj.zbsdk.module.zb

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

/** The crowdsourcing task home, opened through ZbSdk.openTask, lists the stand-in's tasks. */
@RunWith(RobolectricTestRunner::class)
class ZB_TaskHomeActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun openTaskListsTheTasksOfThePlatform() {
        ZbSession.login()
        ZbSdk.getInstance().openTask()
        val home = ZbSession.started(ZB_TaskHomeActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        assertEquals(BackendServer.state.data.array("zb_tasks").size(), list.adapter!!.itemCount)
    }
}
