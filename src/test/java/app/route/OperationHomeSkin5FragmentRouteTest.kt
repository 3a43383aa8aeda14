package app.route

import android.view.View
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/**
 * The skin-5 home, opened through its route provider: it binds the menu the stand-in serves for its
 * skin config (91) and keeps the config's rule step (its coin entry: OperationHomeSkinCoinEntriesTest).
 */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin5FragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun servedMenuIsBoundWithItsRuleStep() {
        StandIn.login("o-skin5", "u-skin5", "skin5")
        val fragment = StandIn.host(OperationHomeSkin5FragmentRoute().createFragment())

        val coinEntry = fragment.requireView().findViewById<View>(R.id.iv5)
        idleUntil { coinEntry.hasOnClickListeners() }
        assertTrue(coinEntry.hasOnClickListeners())
        val config = BackendServer.state.data.obj("skin_home").getAsJsonObject("91")
        assertEquals(config.get("rule_step").asInt, SPUtils.getInstance().get("skin_current_step", -1))
    }
}
