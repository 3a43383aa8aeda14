/*
 * Checks WelfareFastAwardNewActivity, with a reward video code and feed ad codes registered after
 * login. One test covers a paid video followed by a claim refused for the interval. Others cover a
 * claim refused by a welfare limit of 0, and the third video tile failing when no code exists for
 * its ad source. Each outcome is read from the server's user record or from the latest toast.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.AccountDialog3_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The new fast-award screen: its video tiles and download grid from the stand-in, a watched video paid, today's limit refused. */
@RunWith(RobolectricTestRunner::class)
class WelfareFastAwardNewActivityTest {

    private lateinit var user: ServerState.User

    /**
     * A welfare limit is set only when one is given; the reward and feed codes are registered in
     * every case.
     */
    private fun start(welfareLimit: Int? = null) {
        StandIn.start { if (welfareLimit != null) obj("daily_limits").addProperty("welfare", welfareLimit) }
        user = StandIn.login("o-n", "u-n", "N", device = "device-n")
        StandIn.rewardVideoCode("csj-reward-001")
        StandIn.feedAdCodes(40, 1 to "csj-feed-001", 2 to "gdt-feed-001", 5 to "5000001", 6 to "bd-feed-001")
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun watchedVideoRaisesCoins() {
        start()
        val activity = Robolectric.buildActivity(WelfareFastAwardNewActivity::class.java).setup().get()
        val coin = activity.findViewById<TextView>(R.id.tv_video_coin1)
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        val icons = activity.findViewById<RecyclerView>(R.id.recycler2)
        // Both the coin text and at least one item across the two lists are awaited, so the
        // assertions below see a loaded page.
        idleUntil { coin.text.isNotEmpty() && (grid.adapter!!.itemCount + icons.adapter!!.itemCount) > 0 }
        assertEquals("30", coin.text.toString())
        assertTrue(grid.adapter!!.itemCount + icons.adapter!!.itemCount > 0)

        // The dialog is one object's; a page of an earlier test may have left one showing.
        val earlier = AccountDialog3_2.getDialog()
        activity.findViewById<View>(R.id.view1).performClick()
        idleUntil { user.coins > 0 && AccountDialog3_2.getDialog().let { it !== earlier && it?.isShowing == true } }
        // The 30 paid matches the coin value the tile showed.
        assertEquals(30L, user.coins)

        // The next video of the day waits for the interval the stand-in sets.
        activity.findViewById<View>(R.id.view1).performClick()
        // The second click on the same tile comes right after the first payment, before the
        // interval has passed.
        idleUntil { ShadowToast.getTextOfLatestToast() == "领奖时间间隔不够，请稍后再试" }
        assertEquals("领奖时间间隔不够，请稍后再试", ShadowToast.getTextOfLatestToast())
        // Coins stay at 30, so the refused claim paid nothing.
        assertEquals(30L, user.coins)
    }

    @Test
    fun dailyLimitReachedPaysNothing() {
        // A limit of 0 refuses even the first video.
        start(welfareLimit = 0)
        val activity = Robolectric.buildActivity(WelfareFastAwardNewActivity::class.java).setup().get()
        // Waiting for the coin text keeps the click from landing before the page is ready.
        idleUntil { activity.findViewById<TextView>(R.id.tv_video_coin1).text.isNotEmpty() }
        activity.findViewById<View>(R.id.view1).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }
        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, user.coins)
    }

    @Test
    fun kuaishouTileWithoutItsCodeToastsTheFailure() {
        // The cached video config holds only the CSJ code, none for Kuaishou (ad_id 5).
        start()
        val activity = Robolectric.buildActivity(WelfareFastAwardNewActivity::class.java).setup().get()
        // A filled tv_video_coin3 marks the third tile as loaded before it is clicked.
        idleUntil { activity.findViewById<TextView>(R.id.tv_video_coin3).text.isNotEmpty() }
        activity.findViewById<View>(R.id.view3).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "视频加载失败，请稍后再试" }
        assertEquals("视频加载失败，请稍后再试", ShadowToast.getTextOfLatestToast())
    }
}
