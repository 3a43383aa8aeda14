package app.route

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.dialog.CplInformationDialog
import com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity
import com.yj.zbsdk.module.cpa.CPA_TaskDetailsActivity
import com.yj.zbsdk.module.zb.ZbSession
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
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/**
 * The search-together tab, opened through its route provider (the navigation config's
 * /moduleCoreLorrorix/SearchTogetherFragment), lists the stand-in's ASO, CPA and CPL tasks, shows the
 * task the user has taken as the list's header, and each row opens its task by its kind.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTogetherFragment2Test {

    @get:Rule
    val standIn = StandIn.rule()

    private val state get() = BackendServer.state

    private fun titles(vararg keys: String) = keys.flatMap { k -> state.data.array(k).map { it.asJsonObject.get("title").asString } }

    private fun rows(fragment: SearchTogetherFragment) = fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>()

    @Test
    fun searchTogetherListsTasksWithTheHeldTaskAsHeader() {
        val login = state.login("o-search", "u-search", "search", "", 1, 1, null)
        // The user has taken ASO task 601 and has ten minutes left to submit it.
        val now = System.currentTimeMillis() / 1000
        ZbRoutes.store(state).orders += ZbRoutes.Order("7001", login.user!!.id, "601", now, now + 600)
        ZbRoutes.store(state).taken["601"] = 1
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val fragment = StandIn.host(SearchTogetherFragment2().createFragment() as SearchTogetherFragment)

        idleUntil { fragment.adapter.headerLayoutCount != 0 }
        val header = fragment.adapter.headerLayout!!.getChildAt(0)
        assertEquals("应用商店搜索下载记账本", header.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, header.findViewById<TextView>(R.id.tvTaskIng).visibility)
        // The taken task is the header, with one place fewer; the other tasks are the rows.
        assertEquals("29", header.findViewById<TextView>(R.id.item_balance_count).text.toString())
        val others = titles("aso_tasks", "cpa_tasks", "cpl_tasks") - "应用商店搜索下载记账本"
        assertEquals(others.toSet(), rows(fragment).map { it.title }.toSet())
        assertTrue(fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).visibility == View.VISIBLE)
    }

    @Test
    fun eachKindOfRowOpensItsTask() {
        val token = ZbSession.login("o-rows")
        TokenManager.saveToken(token)
        TokenManager.saveZBToken(token)

        val fragment = StandIn.host(SearchTogetherFragment2().createFragment() as SearchTogetherFragment)
        idleUntil { rows(fragment).any { it.type == 4 } }
        assertEquals(titles("aso_tasks", "cpa_tasks", "cpl_tasks").toSet(), rows(fragment).map { it.title }.toSet())
        assertEquals(setOf(2, 3, 4), rows(fragment).map { it.type }.toSet())

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val tap = { id: String ->
            val position = fragment.adapter.headerLayoutCount + fragment.adapter.data.indexOfFirst { it is ZbASOTaskInfoData.Data && it.id == id }
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }

        // The CPL (game) row shows the game's information.
        tap("901")
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is CplInformationDialog })
        val game = ShadowDialog.getLatestDialog()
        assertEquals("1.2.0", game.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("乐游出版社", game.findViewById<TextView>(R.id.tv_publisher).text.toString())
        game.dismiss()

        // The CPA row opens the CPA details.
        tap("801")
        val cpa = ZbSession.started(CPA_TaskDetailsActivity::class.java)
        assertTrue(idleUntil { cpa.findViewById<TextView>(R.id.tv_title).text.toString() == "答题领奖励：认识记账本" })

        // The ASO row opens the ASO details with its title and price, and taking it holds an order.
        tap("601")
        val aso = ZbSession.started(ASO_TaskDetailsActivity::class.java)
        assertTrue(idleUntil { aso.findViewById<TextView>(R.id.tv_title).text.toString() == "应用商店搜索下载记账本" })
        assertEquals("1.20", aso.findViewById<TextView>(R.id.tv_price).text.toString())
        aso.findViewById<LinearLayout>(R.id.btnApply).performClick()
        assertTrue(idleUntil { aso.taskDetails.apply_task_status == "1" })
        val order = ZbRoutes.store(state).orders.single()
        assertEquals("601", order.taskId)
        assertEquals(ZbRoutes.TAKEN, order.status)
    }
}
