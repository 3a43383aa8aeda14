/*
 * Checks that SearchTask2Activity puts the task a user holds into the list header and the server's
 * other tasks into rows. The test logs in on the server state, records an order and a taken count
 * for task 801 in ZbRoutes' store, and saves the login token as both the regular and the ZB token.
 * All of this happens before the activity is built. It then waits until the adapter has a header
 * and compares the header and rows with the aso, cpa and cpl task arrays of the server data.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** The search task page (the crowdsourcing home's search entry): the stand-in's search tasks, the held one as header. */
@RunWith(RobolectricTestRunner::class)
class SearchTask2ActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun searchTaskPageListsTasksWithTheHeldOneAsHeader() {
        val state = BackendServer.state
        val login = state.login("o-search2", "u-search2", "search", "", 1, 1, null)
        // Seconds since the epoch, to match the Order's times: it starts now and ends 600 seconds
        // later.
        val now = System.currentTimeMillis() / 1000
        ZbRoutes.store(state).orders += ZbRoutes.Order("7001", login.user!!.id, "801", now, now + 600)
        // With one taken, the header must show balance_count minus one; a task with balance_count
        // 10 reads 9.
        ZbRoutes.store(state).taken["801"] = 1
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val activity = Robolectric.buildActivity(SearchTask2Activity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecylerview)
        // A lambda, so each call reads the adapter set on the list at that moment, not one
        // captured before the load.
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        idleUntil { adapter().headerLayoutCount > 0 }

        val tasks = listOf("aso_tasks", "cpa_tasks", "cpl_tasks").flatMap { k -> state.data.array(k).map { it.asJsonObject } }
        // first throws if no array holds task 801, so a data set without it fails here.
        val held = tasks.first { it.get("id").asString == "801" }
        val header = adapter().headerLayout!!.getChildAt(0)
        assertEquals(held.get("title").asString, header.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals((held.get("balance_count").asInt - 1).toString(), header.findViewById<TextView>(R.id.item_balance_count).text.toString())
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.tvTaskIng).visibility)
        val rows = adapter().data.filterIsInstance<ZbASOTaskInfoData.Data>()
        // Titles are compared sorted, so row order does not matter. The held task must be absent
        // from the rows, because it shows only as the header.
        assertEquals(tasks.filter { it != held }.map { it.get("title").asString }.sorted(), rows.map { it.title }.sorted())
        assertEquals(View.VISIBLE, list.visibility)
    }
}
