package app.route

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The crowdsourcing lobby, opened through its route provider, shows the bidding tasks and lists the platform's tasks. */
@RunWith(RobolectricTestRunner::class)
class ZbLobbyFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun lobbyListsThePlatformTasksWithThePlacesLeft() {
        val login = BackendServer.state.login("o-lobby", "u-lobby", "众包", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        // Another user takes a place of task 501.
        val other = BackendServer.state.login("o-lobby2", "u-lobby2", "众包2", "", 1, 1, null)
        // The second user's apply takes one of task 501's places, while the signed-in user still
        // holds nothing.
        ZbSession.call(other.token!!, "/api/task/apply/501")

        val fragment = StandIn.host(ZbLobbyFragmentRoute().createFragment())

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Read again on each call, so the wait and the assertions see whatever adapter the list
        // holds at that moment.
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        idleUntil { adapter().data.isNotEmpty() }

        val tasks = BackendServer.state.data.array("zb_tasks")
        assertEquals(tasks.size(), adapter().data.size)
        // View holders exist only after a measure and layout pass; the 4000-pixel height leaves
        // room for the header and the first rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The first row is the header of recommended tasks, then the platform's tasks.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("下载阅读App注册", row.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("19", row.findViewById<TextView>(R.id.item_balance_count).text.toString())
        assertEquals("1.80元", row.findViewById<TextView>(R.id.tvVipPrice).text.toString())
        assertEquals(View.VISIBLE, adapter().headerLayout!!.findViewById<View>(R.id.fl_recommend).visibility)
    }

    @Test
    fun aFailedTaskListEndsTheLoadingView() {
        val login = BackendServer.state.login("o-lobby3", "u-lobby3", "众包3", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        // The stand-in's tasks lack their price, so its task lists answer with an error.
        BackendServer.state.data.array("zb_tasks").forEach { it.asJsonObject.remove("price") }

        val fragment = StandIn.host(ZbLobbyFragmentRoute().createFragment())

        val loading = fragment.requireView().findViewById<View>(R.id.view_init_loading)
        // The failed answer brings no rows, so the wait is on the loading view hiding instead.
        idleUntil { loading.visibility == View.GONE }
        assertEquals(View.GONE, loading.visibility)
    }
}
