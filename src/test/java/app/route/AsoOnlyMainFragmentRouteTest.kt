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
        val login = state.login("o-aso", "u-aso", "aso", "", 1, 1, null)
        val now = System.currentTimeMillis() / 1000
        val store = ZbRoutes.store(state)
        store.orders += ZbRoutes.Order("7001", login.user!!.id, "502", now, now + 600)
        store.taken["502"] = 1
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val fragment = StandIn.host(AsoOnlyMainFragmentRoute().createFragment() as ASOOnlyMainFragment)

        val title = { fragment.adapter.headerLayout?.getChildAt(0)?.findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        idleUntil { title() != null }
        assertEquals("关注公众号", title())
        val rows = fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>()
        assertEquals(setOf("下载阅读App注册", state.data.array("zb_tasks")[2].asJsonObject.get("title").asString), rows.map { it.title }.toSet())
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility)

        // The user gives up 502 and takes 501 in the task screen, which reports a taken task.
        store.orders.clear()
        store.taken.clear()
        store.orders += ZbRoutes.Order("7002", login.user!!.id, "501", now, now + 600)
        store.taken["501"] = 1
        ZbSdk.getInstance().payCallback!!.onResult(true)
        idleUntil { title() == "下载阅读App注册" }
        assertEquals("下载阅读App注册", title())
        assertEquals("19", fragment.adapter.headerLayout!!.getChildAt(0).findViewById<TextView>(R.id.item_balance_count).text.toString())
    }
}
