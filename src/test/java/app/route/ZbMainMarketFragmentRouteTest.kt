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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The crowdsourcing marketing home, opened through its route provider: recommended cards, task list and the pending badge. */
@RunWith(RobolectricTestRunner::class)
class ZbMainMarketFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun marketHomeShowsTheRecommendedTasksTheListAndThePendingCount() {
        val login = BackendServer.state.login("o-market", "u-market", "众包", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        // The user holds two orders still to submit.
        ZbSession.call(login.token!!, "/api/task/apply/501")
        // Two applies by the same user leave two orders not yet submitted, and the badge counts
        // them.
        ZbSession.call(login.token!!, "/api/task/apply/502")

        val fragment = StandIn.host(ZbMainMarketFragmentRoute().createFragment())

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Read afresh on each call, so the wait sees the list's current adapter.
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        val badge = fragment.requireView().findViewById<TextView>(R.id.tv_num)
        // The list, the header and the badge can arrive at different moments, so the wait covers
        // all three before anything is read.
        idleUntil { adapter().data.isNotEmpty() && adapter().hasHeaderLayout() && badge.visibility == View.VISIBLE }

        assertEquals(BackendServer.state.data.array("zb_tasks").size(), adapter().data.size)
        assertEquals("2", badge.text.toString())
        val head = adapter().headerLayout!!
        assertEquals(View.VISIBLE, head.findViewById<View>(R.id.fl_recommend).visibility)
        assertEquals("下载阅读App注册", head.findViewById<TextView>(R.id.tv_recommend_title1).text.toString())
        assertEquals("剩余19", head.findViewById<TextView>(R.id.tv_recommend_residue1).text.toString())
    }

    @Test
    fun marketHomeStillListsTasksWhenTheCashIndexFails() {
        // Signed in to the task platform only: the app server refuses the cash index.
        val login = BackendServer.state.login("o-market2", "u-market2", "众包", "", 1, 1, null)
        // An empty app token makes the app server refuse the cash index, while the valid
        // task-platform token keeps the task requests working.
        TokenManager.saveToken("")
        TokenManager.saveZBToken(login.token)

        val fragment = StandIn.host(ZbMainMarketFragmentRoute().createFragment())

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        // There is no badge condition here: with nothing held, the badge never turns visible.
        idleUntil { adapter().data.isNotEmpty() && adapter().hasHeaderLayout() }

        assertEquals(BackendServer.state.data.array("zb_tasks").size(), adapter().data.size)
        val head = adapter().headerLayout!!
        // The recommended price shows even though the cash index failed, so it does not depend on
        // that answer.
        assertEquals("+1.50元", head.findViewById<TextView>(R.id.tv_recommend_price1).text.toString())
        // Nothing waits on the user, so the pending badge stays hidden.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.tv_num).visibility)
    }
}
