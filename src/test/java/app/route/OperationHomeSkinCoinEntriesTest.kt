package app.route

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer

/**
 * The coin entry (jump 39) of the skin homes 2_2, 3, 4, 5, 7 and 8, each opened through its route provider: it checks
 * the skin award, plays the reward video and is paid by the stand-in; within the award's interval the check
 * answers "later" (can 1), so a second tap only shows the toast and pays nothing.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class OperationHomeSkinCoinEntriesTest(
    private val skin: String,
    private val route: () -> Fragment,
    private val entryId: Int,
    private val menuId: Int?,
) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "skin {0}")
        fun homes(): List<Array<Any?>> = listOf(
            arrayOf("2_2", { OperationHomeSkin2_2FragmentRoute().createFragment() }, R.id.iv3, R.id.tv3),
            arrayOf("3", { OperationHomeSkin3FragmentRoute().createFragment() }, R.id.ll4, R.id.tv4),
            arrayOf("4", { OperationHomeSkin4FragmentRoute().createFragment() }, R.id.iv1, R.id.tv5),
            // the skin-5 menu is pictures only: its entries get their clicks once the skin config has come
            arrayOf("5", { OperationHomeSkin5FragmentRoute().createFragment() }, R.id.iv5, null),
            arrayOf("7", { OperationHomeSkin7FragmentRoute().createFragment() }, R.id.ll5, R.id.tv5),
            arrayOf("8", { OperationHomeSkin8Fragment().createFragment() }, R.id.ll0, R.id.tv0),
        )
    }

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun coinEntryPaysTheSkinAwardOncePerInterval() {
        val user = StandIn.login("o-skin$skin-coin", "u-skin$skin-coin", "skin$skin")
        TokenManager.saveUserID(user.id.toInt())
        // The ad config the app caches at start: the rewarded-video code the coin entry plays.
        StandIn.rewardVideoCode("9001")
        val fragment = StandIn.host(route())
        val entry = fragment.requireView().findViewById<View>(entryId)
        val menu = menuId?.let { fragment.requireView().findViewById<TextView>(it) }
        idleUntil { entry.hasOnClickListeners() && menu?.text?.isNotEmpty() != false }

        val before = user.coins
        entry.performClick()
        idleUntil { user.coins > before }
        assertEquals(before + BackendServer.state.data.awardCoins("skin")!!, user.coins)

        val paid = user.coins
        entry.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请稍后再来" }
        assertEquals("请稍后再来", ShadowToast.getTextOfLatestToast())
        assertEquals(paid, user.coins)
    }
}
