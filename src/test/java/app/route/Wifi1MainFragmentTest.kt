package app.route

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.Wifi1NewerAcquireResultDialog
import com.zaltavia.module_lorrorix.widget.Wifi1NewerDialog
import com.zaltavia.module_lorrorix.widget.Wifi1PrivacyDialog
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationNewerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/**
 * The Wi-Fi home, opened through its route provider: after the privacy consent it shows the
 * newcomer red packet the stand-in's Wi-Fi index offers, and its withdraw entry plays the reward
 * video and claims the Wi-Fi video coins, after which the index reports the withdrawal taken.
 */
@RunWith(RobolectricTestRunner::class)
class Wifi1MainFragmentTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("o-wifi1", "u-wifi1", "wifi1")
        TokenManager.saveUserID(user.id.toInt())
        StandIn.rewardVideoCode("9001")
    }

    @Test
    fun newcomerPacketShowsAndTheWithdrawEntryClaimsTheVideoCoins() {
        val fragment = StandIn.host(Wifi1MainFragment().createFragment())
        shadowOf(Looper.getMainLooper()).idle()

        // First open: the privacy consent, whose agreement is kept.
        Wifi1PrivacyDialog.dialog!!.findViewById<View>(R.id.tv_agree)!!.performClick()
        assertNotEquals(0L, SPUtils.getInstance()["privacy_wifi_yes", 0L])

        val view = fragment.requireView()
        idleUntil { view.findViewById<View>(R.id.ll_xrhb).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_xrhb).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.fl_tx).visibility)

        // The red packet's dialog records that the newcomer wallet was shown.
        view.findViewById<View>(R.id.ll_xrhb).performClick()
        Wifi1NewerDialog.dialog!!.findViewById<View>(R.id.fl_acquire)!!.performClick()
        assertEquals(true, SPUtils.getInstance()["key_wifi1_newer", false])

        val before = user.coins
        Wifi1NewerAcquireResultDialog.dialog = null // a dialog an earlier test left open is not this award's
        view.findViewById<View>(R.id.fl_tx).performClick()
        idleUntil { user.coins > before && Wifi1NewerAcquireResultDialog.dialog?.isShowing == true }
        val coins = BackendServer.state.data.obj("wifi").get("video_coins").asLong
        assertEquals(before + coins, user.coins)
        assertEquals("+$coins", Wifi1NewerAcquireResultDialog.dialog!!.findViewById<TextView>(R.id.tv_coin)!!.text.toString())
    }

    @Test
    fun afterTheFirstWithdrawalTheWithdrawEntryShowsWithoutTheVideoMark() {
        user.completedTasks += "wifi:video"
        SPUtils.getInstance().put("privacy_wifi_yes", 1L)
        val fragment = StandIn.host(Wifi1MainFragment().createFragment())

        val view = fragment.requireView()
        idleUntil { view.findViewById<View>(R.id.ll_xrhb).visibility == View.GONE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.fl_tx).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_xrhb).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_video).visibility)
        assertEquals(null, Wifi1PrivacyDialog.dialog?.takeIf { it.isShowing })
    }

    @Test
    fun storageCheckEntryClaimsTheVideoRewardBeforeItsPage() {
        SPUtils.getInstance().put("privacy_wifi_yes", 1L)
        val fragment = StandIn.host(Wifi1MainFragment().createFragment())
        shadowOf(Looper.getMainLooper()).idle()

        val before = user.coins
        fragment.requireView().findViewById<View>(R.id.ll_cwjc).performClick()
        idleUntil { user.coins > before }
        assertEquals(before + BackendServer.state.data.obj("wifi").get("video_coins").asLong, user.coins)
    }

    @Test
    fun newcomerCashDialogMarksTheVideoWatchedOnlyAfterItsReward() {
        // Every cash pre-task done and the double card not taken: the home offers the newcomer cash.
        BackendServer.state.data.array("cash_tasks").forEach { BackendServer.state.completeTask(user, "cash:" + it.asJsonObject.get("id").asString, 10) }
        SPUtils.getInstance().put("privacy_wifi_yes", 1L)
        OperationNewerDialog.dialog = null
        StandIn.host(Wifi1MainFragment().createFragment())
        assertTrue(idleUntil { OperationNewerDialog.dialog?.isShowing == true })
        assertEquals(false, SPUtils.getInstance()["key_operation_skin_newer_video", false])

        // Acquire plays the reward video first; its reward marks the video watched.
        OperationNewerDialog.dialog!!.findViewById<View>(R.id.btn_acquire)!!.performClick()
        idleUntil { SPUtils.getInstance()["key_operation_skin_newer_video", false] == true }
        assertEquals(true, SPUtils.getInstance()["key_operation_skin_newer_video", false])
    }
}
