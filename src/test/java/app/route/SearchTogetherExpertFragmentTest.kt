package app.route

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.SearchTogetherExpertFragment as ExpertPage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** The expert search grid, opened through its route provider, shows the stand-in's search tasks with the places left. */
@RunWith(RobolectricTestRunner::class)
class SearchTogetherExpertFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun expertGridShowsTheTasksWithThePlacesLeft() {
        val state = BackendServer.state
        val login = state.login("o-expert", "u-expert", "expert", "", 1, 1, null)
        // This is set before the fragment is hosted, so the page's first load already sees the
        // taken places.
        ZbRoutes.store(state).taken["601"] = 3
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val fragment = StandIn.host(SearchTogetherExpertFragment().createFragment() as ExpertPage)

        // filterIsInstance keeps only task rows and drops adapter entries of any other type.
        val rows = { fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>() }
        idleUntil { rows().isNotEmpty() }
        // Sets are compared, so row order is checked only through the first grid cell below.
        val titles = listOf("aso_tasks", "cpa_tasks", "cpl_tasks").flatMap { k -> state.data.array(k).map { it.asJsonObject.get("title").asString } }
        assertEquals(titles.toSet(), rows().map { it.title }.toSet())
        // 30 places less the 3 taken.
        assertEquals("27", rows().first { it.id == "601" }.balance_count)

        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_all_task)
        // A RecyclerView binds no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition(0) would return null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(rows()[0].title, first.findViewById<TextView>(R.id.item_title).text.toString())
    }
}
