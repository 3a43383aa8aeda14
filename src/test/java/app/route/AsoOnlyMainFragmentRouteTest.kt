package app.route

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.ASOOnlyMainFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/**
 * The ASO-only home, opened through its route provider: it lists the stand-in's search tasks with the
 * held task as header, and reloads when a task screen reports a taken task.
 */
@RunWith(RobolectricTestRunner::class)
class AsoOnlyMainFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun asoHomeListsTasksAndReloadsWhenATaskIsTaken() {
        val state = BackendServer.state
        // Logs in on the backend state itself; the same token is then saved both as the app token
        // and as the task-platform token.
        val login = state.login("o-aso", "u-aso", "aso", "", 1, 1, null)
        val now = System.currentTimeMillis() / 1000
        val store = ZbRoutes.store(state)
        // The order runs from now to 600 seconds later, so it is still live when the home loads;
        // 601 also gets an entry of 1 in the taken map.
        store.orders += ZbRoutes.Order("7001", login.user!!.id, "601", now, now + 600)
        store.taken["601"] = 1
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val fragment = StandIn.host(AsoOnlyMainFragmentRoute().createFragment() as ASOOnlyMainFragment)

        val title = { fragment.adapter.headerLayout?.getChildAt(0)?.findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        idleUntil { title() != null }
        assertEquals("应用商店搜索下载记账本", title())
        val rows = fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>()
        val titles = listOf("aso_tasks", "cpa_tasks", "cpl_tasks").flatMap { k -> state.data.array(k).map { it.asJsonObject.get("title").asString } }
        // The held task's title is left out because it shows as the header, not as a row.
        assertEquals((titles - "应用商店搜索下载记账本").toSet(), rows.map { it.title }.toSet())
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility)

        // The user gives up 601 and takes 801 in the task screen, which reports a taken task.
        store.orders.clear()
        store.taken.clear()
        store.orders += ZbRoutes.Order("7002", login.user!!.id, "801", now, now + 600)
        store.taken["801"] = 1
        // payCallback must already have been set by the time the fragment has loaded;
        // onResult(true) plays the task screen's report.
        ZbSdk.getInstance().payCallback!!.onResult(true)
        idleUntil { title() == "答题领奖励：认识记账本" }
        assertEquals("答题领奖励：认识记账本", title())
        // Read after the title changed, so this count comes from the reloaded header.
        assertEquals("19", fragment.adapter.headerLayout!!.getChildAt(0).findViewById<TextView>(R.id.item_balance_count).text.toString())
    }
}
