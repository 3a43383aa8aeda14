package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.zaltavia.core.main.FreshApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The crowdsourcing task home, opened through ZbSdk.openTask, lists the stand-in's tasks. */
@RunWith(RobolectricTestRunner::class)
class ZB_TaskHomeActivityTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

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
