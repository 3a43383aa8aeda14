/*
 * Tests SearchTogetherActivity through the SearchTogetherFragment it places in frame_content. The
 * first test sets a taken count of 2 for task 601 and checks the balance shown. The second starts
 * CpaTaskManager and waits for its ayl_token. It then checks that, even at the list's end, each
 * aso, cpa and cpl task appears once, and each wall task appears once as an order and once as a
 * bus row. It also checks that an order row shows its title and price, and that a pay callback
 * reloads the list to the same content. The third reads the caption over each of four squares and
 * taps the demo square through its caption.
 */
package com.zaltavia.module_lorrorix

import ad.duoyou.CpaTaskManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.dto.MrzdListData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.fragment.SearchTogetherFragment
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** The search-together screen the crowdsourcing login opens hosts the task list, with the places the stand-in counts. */
@RunWith(RobolectricTestRunner::class)
class SearchTogetherActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun screenHostsTheSearchTaskList() {
        val state = BackendServer.state
        val login = state.login("o-together", "u-together", "together", "", 1, 1, null)
        // Two taken, so a balance_count of 20 must show as 18.
        ZbRoutes.store(state).taken["601"] = 2
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val activity = Robolectric.buildActivity(SearchTogetherActivity::class.java).setup().get()
        // Idled before the fragment lookup so any posted fragment and load work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_content) as SearchTogetherFragment
        val rows = { fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>() }
        // Waits for 601 itself, since rows from other sources may land first.
        idleUntil { rows().any { it.id == "601" } }
        val task = state.data.array("aso_tasks").map { it.asJsonObject }.first { it.get("id").asString == "601" }
        assertEquals((task.get("balance_count").asInt - 2).toString(), rows().first { it.id == "601" }.balance_count)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun eachTaskIsListedOnceWithItsNameAndPrice() {
        val login = BackendServer.state.login("o-once", "u-once", "once", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        // The login fetches the task wall's token.
        CpaTaskManager.init()
        // Waits until CpaTaskManager.init has stored a non-empty ayl_token, read with an empty
        // default, before the screen is built.
        idleUntil { SPUtils.getInstance().get("ayl_token", "").isNotEmpty() }

        val activity = Robolectric.buildActivity(SearchTogetherActivity::class.java).setup().get()
        // A predicate that is never true just runs the looper for the whole 500 limit, so the
        // sources' first responses can arrive.
        idleUntil(500) { false }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_content) as SearchTogetherFragment
        // toList takes a fresh copy on each call, so the adapter changing later does not alter a
        // list being asserted on.
        val data = { fragment.adapter.data.toList() }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val tasks = listOf("aso_tasks", "cpa_tasks", "cpl_tasks").flatMap { k -> BackendServer.state.data.array(k).map { it.asJsonObject.get("title").asString } }
        // Wall titles come from the server's tasks array; each must appear exactly once as an
        // MrzdListData.Order and once as an AylListData.BusData.
        val wall = BackendServer.state.data.array("tasks").map { it.asJsonObject.get("title").asString }
        // Also at the list's end once every source has come, load-more asks for no page that came already.
        val listedOnce = {
            idleUntil { data().any { it is MrzdListData.Order } }
            idleUntil(2_000) { list.scrollToPosition(fragment.adapter.itemCount - 1); false }
            assertEquals(tasks.sorted(), data().filterIsInstance<ZbASOTaskInfoData.Data>().map { it.title }.sorted())
            assertEquals(wall.sorted(), data().filterIsInstance<MrzdListData.Order>().map { it.title }.sorted())
            val bus = data().filterIsInstance<AylListData.BusData>()
            assertEquals(wall.sorted(), bus.map { it.appName }.sorted())
            assertTrue(bus.all { it.price.isNotEmpty() })
        }
        // First check, on the screen's first load.
        listedOnce()

        // A Mtzd row shows its order's title and price.
        val order = data().filterIsInstance<MrzdListData.Order>().first()
        // Adapter positions count the header layouts first. With one header, data index 2 is
        // adapter position 3.
        val position = fragment.adapter.headerLayoutCount + data().indexOf(order)
        list.scrollToPosition(position)
        // The view holder exists only once the row has been laid out after the scroll, so the test
        // waits for it.
        idleUntil(1_000) { list.findViewHolderForAdapterPosition(position) != null }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(order.title, row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(order.price, row.findViewById<TextView>(R.id.item_balance_count).text.toString())

        // A task screen that took a task reloads the list: its rows replace the list's.
        ZbSdk.getInstance().payCallback!!.onResult(true)
        // Waiting until no order is left shows that the reload cleared the list before refilling
        // it. listedOnce then checks the refilled list still has each title once.
        idleUntil { data().none { it is MrzdListData.Order } }
        listedOnce()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun theSquaresReadTheirWordsAndATapOnAWordReachesItsSquare() {
        val login = BackendServer.state.login("o-squares", "u-squares", "squares", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        val activity = Robolectric.buildActivity(SearchTogetherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = (activity.supportFragmentManager.findFragmentById(R.id.frame_content) as SearchTogetherFragment).requireView()
        // A square's caption is the single TextView among its parent's children. single fails the
        // test if there is none, or more than one.
        val word = { id: Int ->
            val parent = root.findViewById<View>(id).parent as ViewGroup
            (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<TextView>().single()
        }
        val words = listOf(R.id.iv_iwz, R.id.iv_dtz, R.id.iv_yyz, R.id.iv_order).map { word(it).text.toString() }
        assertTrue(words.all { it.isNotBlank() })
        // Equal sizes of the list and its set mean no two squares share a caption.
        assertEquals(words.size, words.toSet().size)

        // The word lies over its square and lets the tap through: the demo-task square opens its page.
        val demo = word(R.id.iv_yyz)
        // The caption's centre in its parent's coordinates, which is what the parent's
        // dispatchTouchEvent takes.
        val x = demo.left + demo.width / 2f
        val y = demo.top + demo.height / 2f
        val now = SystemClock.uptimeMillis()
        (demo.parent as ViewGroup).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        (demo.parent as ViewGroup).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        // The started activity must be DemoTaskActivity, which proves the caption let the tap
        // through to its square.
        val next = StandIn.nextStarted()
        assertNotNull(next)
        assertEquals(DemoTaskActivity::class.java.name, next!!.component!!.className)
    }
}
