package com.zaltavia.module_mine.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerData
import zaltavia.server.ServerState
import java.time.Duration

/** The new fast-award screen: its video tiles and download grid from the stand-in, a watched video paid, today's limit refused. */
@RunWith(RobolectricTestRunner::class)
class WelfareFastAwardNewActivityTest {

    private lateinit var user: ServerState.User

    private fun start(welfareLimit: Int? = null) {
        val data = ServerData.load()
        if (welfareLimit != null) data.obj("daily_limits").addProperty("welfare", welfareLimit)
        BackendServer.start(ServerState(data))
        FreshApp.apply()
        val login = BackendServer.state.login("o-n", "u-n", "N", "", 1, 1, "device-n")
        user = login.user!!
        TokenManager.saveToken(login.token)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        SPUtils.getInstance().put("ad_express_dialog_new", """{"styles":[{"style_id":"40","ads":[{"ad_id":"1","code":"csj-feed-001","remark":[]},{"ad_id":"2","code":"gdt-feed-001","remark":[]},{"ad_id":"5","code":"5000001","remark":[]},{"ad_id":"6","code":"bd-feed-001","remark":[]}]}]}""")
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun watchedVideoRaisesCoins() {
        start()
        val activity = Robolectric.buildActivity(WelfareFastAwardNewActivity::class.java).setup().get()
        val coin = activity.findViewById<TextView>(R.id.tv_video_coin1)
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        val icons = activity.findViewById<RecyclerView>(R.id.recycler2)
        idleUntil { coin.text.isNotEmpty() && (grid.adapter!!.itemCount + icons.adapter!!.itemCount) > 0 }
        assertEquals("30", coin.text.toString())
        assertTrue(grid.adapter!!.itemCount + icons.adapter!!.itemCount > 0)

        activity.findViewById<View>(R.id.view1).performClick()
        idleUntil { user.coins > 0 && AccountDialog3_2.getDialog()?.isShowing == true }
        assertEquals(30L, user.coins)

        // The next video of the day waits for the interval the stand-in sets.
        activity.findViewById<View>(R.id.view1).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "领奖时间间隔不够，请稍后再试" }
        assertEquals("领奖时间间隔不够，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(30L, user.coins)
    }

    @Test
    fun dailyLimitReachedPaysNothing() {
        start(welfareLimit = 0)
        val activity = Robolectric.buildActivity(WelfareFastAwardNewActivity::class.java).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_video_coin1).text.isNotEmpty() }
        activity.findViewById<View>(R.id.view1).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }
        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, user.coins)
    }
}
