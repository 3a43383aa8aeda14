package com.yj.zbsdk.module

import android.widget.TextView
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The task platform's home, opened through ZbSdk.launch, shows one tab for all tasks and one per task type. */
@RunWith(RobolectricTestRunner::class)
class TaskHomeNewActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun launchShowsTheTaskTypesAsTabs() {
        ZbSession.login()
        ZbSdk.getInstance().launch()
        val home = ZbSession.started(TaskHomeNewActivity::class.java)
        val types = BackendServer.state.data.array("zb_tasks").map { it.asJsonObject.get("type_name").asString }.distinct()
        val last = home.findViewById<TextView>(R.id.tv_tab4)
        // The tabs fill asynchronously, so the wait is on tab 4 showing the third type.
        assertTrue(ZbSession.idleUntil { last.text.toString() == types[2] })
        assertEquals(types[0], home.findViewById<TextView>(R.id.tv_tab2).text.toString())
        // The tab's tag holds the number 1, not the type name.
        assertEquals(1, home.findViewById<TextView>(R.id.tv_tab2).tag)
    }
}
