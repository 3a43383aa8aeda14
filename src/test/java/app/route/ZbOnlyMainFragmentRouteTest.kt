/*
 * Hosts the crowdsourcing-only home built by ZbOnlyMainFragmentRoute for a signed-in user who
 * holds no task, while a second user's applies lower the places left. It then checks that the tips
 * box is hidden and reads the first row.
 */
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

/** The crowdsourcing-only home, opened through its route provider, lists the platform's tasks when the user holds none. */
@RunWith(RobolectricTestRunner::class)
class ZbOnlyMainFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun withNoHeldTaskTheTipsStayHiddenAndTheTasksShowTheirPlacesLeft() {
        val login = BackendServer.state.login("o-zbonly", "u-zbonly", "众包", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)
        // The applies go through a second user, so the places left drop without giving the
        // signed-in user a held task.
        val other = BackendServer.state.login("o-zbonly2", "u-zbonly2", "众包2", "", 1, 1, null)
        ZbSession.call(other.token!!, "/api/task/apply/501")
        ZbSession.call(other.token!!, "/api/task/apply/502")

        // The held task id the list marks is shared by the crowdsourcing homes; none is held here.
        com.zaltavia.module_lorrorix.fragment.ZbMainFragment.setTaskId("")
        // The fragment is created after the shared held-task id is cleared, so it starts with
        // nothing marked.
        val fragment = StandIn.host(ZbOnlyMainFragmentRoute().createFragment())

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        idleUntil { adapter().data.isNotEmpty() }

        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.boxTips).visibility)
        assertEquals(BackendServer.state.data.array("zb_tasks").size(), adapter().data.size)
        // A measure and layout pass is needed before findViewHolderForAdapterPosition returns a
        // holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("19", first.findViewById<TextView>(R.id.item_balance_count).text.toString())
        // With nothing held, the first row shows its price block and hides the in-progress mark,
        // the reverse of the held row in ZbMainFragmentRouteTest.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ll_price).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvTaskIng).visibility)
    }
}
