package com.zaltavia.module_lorrorix.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.route.OperationSignPackage2Fragment as OperationSignPackage2FragmentRoute
import app.route.OperationSignPackageFragment as OperationSignPackageFragmentRoute
import com.app.common.dialog.CoinDialog
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The sign pages 1 and 2, each opened through its route provider: the video-earn entry pays the stand-in's
 * award and shows it, and once today's awards are used up it pays nothing.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class OperationSignPackageFragmentsTest(private val name: String, private val route: () -> Fragment) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun pages(): List<Array<Any>> = listOf(
            arrayOf("signpage", { OperationSignPackageFragmentRoute().createFragment() }),
            arrayOf("signpage2", { OperationSignPackage2FragmentRoute().createFragment() }),
        )
    }

    @get:Rule
    val standIn = StandIn.rule()

    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        user = StandIn.login("$name-openid", "$name-unionid", "签到", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
        CoinDialog.dialog = null
        // The ad config the app caches at start: the rewarded-video code the page plays.
        StandIn.rewardVideoCode("9001")
    }

    private fun open(): Fragment {
        val fragment = StandIn.host(route())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return fragment
    }

    @Test
    fun videoEarnPaysTheServedAward() {
        val fragment = open()
        val before = user.coins
        fragment.requireView().findViewById<TextView>(R.id.tv_acquire_spz).performClick()
        idleUntil { CoinDialog.dialog?.isShowing == true }

        val paid = user.coins - before
        assertTrue("the stand-in paid coins", paid > 0)
        val shown = CoinDialog.dialog!!.findViewById<TextView>(com.zaltavia.view.R.id.tv_coin)!!.text.toString()
        assertEquals("+$paid", shown)
    }

    @Test
    fun videoEarnAfterTodaysLimitPaysNothing() {
        // Today's skin awards are used up on the stand-in.
        while (BackendServer.state.award(user, "skin", null) is ServerState.AwardResult.Paid) { }
        val fragment = open()
        val before = user.coins
        fragment.requireView().findViewById<TextView>(R.id.tv_acquire_spz).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }

        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
        assertEquals(before, user.coins)
        assertNull(CoinDialog.dialog)
    }

    /** On a phone-sized screen the award grid stands in the page's scroll view with the height of its rows. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun awardGridLaysOutItsRows() {
        // The feed ad codes the app keeps from the advert config: each network that loads gives the grid a tile.
        StandIn.feedAdCodes(40, 1 to "9101", 2 to "9102", 5 to "9105", 6 to "9106")
        val fragment = StandIn.host(route())
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val tiles = grid.adapter!!.itemCount
        assertTrue("the grid has a height", grid.height > 0)
        assertEquals(tiles, grid.childCount)
        assertTrue("its last tile lies inside it", grid.getChildAt(tiles - 1).bottom in 1..grid.height)
    }
}
