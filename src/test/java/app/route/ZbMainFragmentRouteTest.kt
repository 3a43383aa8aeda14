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

/** The crowdsourcing home, opened through its route provider, lists the platform's tasks and the one the user holds. */
@RunWith(RobolectricTestRunner::class)
class ZbMainFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun heldTaskShowsItsPriceAndTimeLeftAndIsMarkedInTheList() {
        val login = BackendServer.state.login("o-zbmain", "u-zbmain", "众包", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        ZbSession.call(login.token!!, "/api/task/apply/501")
        // the countdown starts from the server's whole seconds left (3600 in the second the task was
        // taken); a second on, it reads 00:59
        Thread.sleep(1_000)

        val fragment = StandIn.host(ZbMainFragmentRoute().createFragment())

        val view = { id: Int -> fragment.requireView().findViewById<View>(id) }
        val list = view(R.id.mRecyclerView) as RecyclerView
        idleUntil { (view(R.id.tvPrice) as TextView).text.isNotEmpty() && (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals("1.50元", (view(R.id.tvPrice) as TextView).text.toString())
        assertEquals(View.VISIBLE, view(R.id.boxTips).visibility)
        assertEquals("00", (view(R.id.tv_time_1) as TextView).text.toString())
        assertEquals("59", (view(R.id.tv_time_2) as TextView).text.toString())
        val tasks = BackendServer.state.data.array("zb_tasks").size()
        assertEquals(tasks, (list.adapter as BaseQuickAdapter<*, *>).data.size)

        // The held task's row shows it as in progress instead of its price.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("下载阅读App注册", first.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(first.findViewById<View>(R.id.tvTaskIng).visibility == View.VISIBLE)
        assertEquals(View.GONE, first.findViewById<View>(R.id.ll_price).visibility)
    }
}
