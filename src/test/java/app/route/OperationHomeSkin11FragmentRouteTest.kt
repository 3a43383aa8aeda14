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

/** The skin-11 home, opened through its route provider, shows whether the stand-in has the user signed in today. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin11FragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun skinHomeShowsTodaysSignState() {
        BackendServer.state.signIn(StandIn.login("o-skin11", "u-skin11", "skin11"))
        val fragment = StandIn.host(OperationHomeSkin11FragmentRoute().createFragment())

        // A lambda, so each call reads the label's current text rather than a value captured once.
        val sign = { fragment.requireView().findViewById<TextView>(R.id.tv_sign).text.toString() }
        // The label starts empty and fills later, so the assertion waits until it holds text.
        idleUntil { sign().isNotEmpty() }
        assertEquals("已签到", sign())
    }
}
