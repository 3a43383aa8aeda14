package app.route

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationNewerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/**
 * The charging-skin home, opened through its route provider: it shows the user's coins as the
 * stand-in keeps them, and its red-packet icon's reward video pays the GroMore award there.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeMainFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsTheUsersCoinsFromTheServer() {
        BackendServer.state.addCoins(StandIn.login("o-recharge", "u-recharge", "recharge"), 1234)

        val fragment = StandIn.host(RechargeMainFragment().createFragment())
        val coins = { fragment.requireView().findViewById<TextView>(R.id.tv_coin).text.toString() }
        idleUntil { coins().isNotEmpty() }
        assertEquals("1234", coins())
    }

    @Test
    fun theRedPacketVideoPaysTheGromoreAward() {
        val user = StandIn.login("o-recharge-b", "u-recharge-b", "recharge-b")
        // What the login screen keeps from the login answer: the award's check is signed with them.
        TokenManager.saveUserID(user.id.toInt())
        TokenManager.saveAppId(user.appId.toString())
        val award = BackendServer.state.data.awardCoins("gromore")!!.toLong()

        val fragment = StandIn.host(RechargeMainFragment().createFragment())
        idleUntil { fragment.requireView().findViewById<TextView>(R.id.tv_coin).text.isNotEmpty() }
        // the ad code the app keeps from the advert config (style 41: CSJ), which this video plays
        SPUtils.getInstance().put("short_video_interaction", """{"styles":[{"style_id":"41","ads":[{"ad_id":"1","code":"csj-display-001"}]}]}""")
        fragment.requireView().findViewById<View>(R.id.iv_sqhb).performClick()
        idleUntil { user.coins != 0L }
        assertEquals(award, user.coins)
    }

    @Test
    fun theNewerDialogComesWithCashInHandUntilTheDoubleCardIsTaken() {
        fun newerShown(cardTaken: Boolean): Boolean {
            val user = StandIn.login("o-recharge-c$cardTaken", "u-recharge-c$cardTaken", "recharge-c")
            BackendServer.state.data.array("cash_tasks").forEach { BackendServer.state.completeTask(user, "cash:" + it.asJsonObject.get("id").asString, 10) }
            if (cardTaken) user.completedTasks.add("cash:double")
            OperationNewerDialog.dialog = null
            StandIn.host(RechargeMainFragment().createFragment())
            idleUntil(5_000) { OperationNewerDialog.dialog?.isShowing == true }
            return OperationNewerDialog.dialog?.isShowing == true
        }
        assertTrue(newerShown(cardTaken = false))
        assertFalse(newerShown(cardTaken = true))
    }
}
