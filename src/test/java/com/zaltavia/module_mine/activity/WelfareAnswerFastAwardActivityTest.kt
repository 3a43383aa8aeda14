package com.zaltavia.module_mine.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import zaltavia.server.BackendServer
import zaltavia.server.ServerData
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The answer welfare page: it shows the coins of its tasks from the award config and its grid of
 * ad cells, a watched reward video pays the answer award, and a 弹弹赚 round whose pop-up ads close
 * before the steps are done pays nothing and says so.
 */
@RunWith(RobolectricTestRunner::class)
class WelfareAnswerFastAwardActivityTest {

    private lateinit var user: ServerState.User

    private fun open(): WelfareAnswerFastAwardActivity {
        BackendServer.start(ServerState(ServerData.load()))
        FreshApp.apply()
        val login = BackendServer.state.login("o-wa", "u-wa", "WA", "", 1, 1, "device-wa")
        user = login.user!!
        TokenManager.saveToken(login.token)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-rv-1"}]}]}""")
        SPUtils.getInstance().put("ad_express_dialog_new", """{"styles":[{"style_id":"40","ads":[""" +
            """{"ad_id":"1","code":"csj-feed-1","remark":[]},{"ad_id":"2","code":"gdt-1","remark":[]},""" +
            """{"ad_id":"5","code":"5001","remark":[]},{"ad_id":"6","code":"bd-1","remark":[]}]}]}""")
        SPUtils.getInstance().put("short_video_interaction", """{"styles":[{"style_id":"41","ads":[{"ad_id":"6","code":"bd-int-1"}]}]}""")
        val activity = Robolectric.buildActivity(WelfareAnswerFastAwardActivity::class.java).setup().get()
        val kkz = activity.findViewById<TextView>(R.id.tv_kkz_coin)
        idleUntil { kkz.text.isNotEmpty() }
        return activity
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
    fun watchedVideoPaysAnswerAward() {
        val activity = open()
        assertEquals("50", activity.findViewById<TextView>(R.id.tv_kkz_coin).text.toString())
        assertEquals("30", activity.findViewById<TextView>(R.id.tv_ttz_coin).text.toString())
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        assertTrue(grid.adapter!!.itemCount > 0)

        activity.findViewById<View>(R.id.ll_spz).performClick()
        idleUntil { user.coins > 0 }
        assertEquals(15L, user.coins)
    }

    @Test
    fun popUpRoundClosedEarlyPaysNothing() {
        val activity = open()
        ShadowSettings.setCanDrawOverlays(true)

        activity.findViewById<View>(R.id.ll_ttz).performClick()
        val tips = activity.findViewById<TextView>(R.id.tv_tips)
        idleUntil { tips.visibility == View.VISIBLE }
        assertTrue(tips.text.toString().startsWith("请按提示操作"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0L, user.coins)
    }
}
