package app.route

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.SearchTogetherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/**
 * The search-together tab, opened through its route provider (the navigation config's
 * /moduleCoreLorrorix/SearchTogetherFragment), lists the stand-in's crowdsourcing tasks and shows the
 * task the user has taken as the list's header.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTogetherFragment2Test {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun searchTogetherListsTasksWithTheHeldTaskAsHeader() {
        val state = BackendServer.state
        val login = state.login("o-search", "u-search", "search", "", 1, 1, null)
        // The user has taken crowdsourcing task 502 and has ten minutes left to submit it.
        val now = System.currentTimeMillis() / 1000
        ZbRoutes.store(state).orders += ZbRoutes.Order("7001", login.user!!.id, "502", now, now + 600)
        ZbRoutes.store(state).taken["502"] = 1
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val fragment = StandIn.host(SearchTogetherFragment2().createFragment() as SearchTogetherFragment)

        idleUntil { fragment.adapter.headerLayoutCount != 0 }
        val header = fragment.adapter.headerLayout!!.getChildAt(0)
        assertEquals("关注公众号", header.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, header.findViewById<TextView>(R.id.tvTaskIng).visibility)
        // The taken task is the header, with one place fewer; the other crowdsourcing tasks are the rows.
        assertEquals("49", header.findViewById<TextView>(R.id.item_balance_count).text.toString())
        val others = state.data.array("zb_tasks").map { it.asJsonObject }.filter { it.get("id").asString != "502" }
        val rows = fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>()
        assertEquals(others.map { it.get("title").asString }.toSet(), rows.map { it.title }.toSet())
        assertTrue(fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility == View.VISIBLE)
    }
}
