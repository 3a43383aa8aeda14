package app.route

import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The cash home, opened through its route provider, shows the profit and balance the stand-in computed for the user. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun cashHomeShowsTheUsersProfitAndBalance() {
        BackendServer.state.completeTask(StandIn.login("o-cash", "u-cash", "cash"), "cash:test", 235)
        val fragment = StandIn.host(OperationHomeFragmentRoute().createFragment())

        val balance = { fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.toString() }
        idleUntil { balance().isNotEmpty() }
        assertEquals("+2.35", balance())
        assertEquals("+2.35", fragment.requireView().findViewById<TextView>(R.id.tv_today_amount).text.toString())
    }
}
