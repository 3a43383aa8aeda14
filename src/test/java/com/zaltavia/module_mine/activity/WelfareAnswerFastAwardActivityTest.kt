/*
 * Checks the answer welfare page, with its configs supplied before launch. open() starts
 * BackendServer, logs in and registers a reward video code and feed ad codes. It also stores an
 * interaction style in SPUtils, then builds the activity and waits until tv_kkz_coin has text. The
 * tests then read the task coins and the grid, pay a reward video through ll_spz, or start a
 * pop-up round through ll_ttz and check that it pays nothing.
 */
package com.zaltavia.module_mine.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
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

    /**
     * Every code and config is put in place before the activity is built, so the page can find
     * them when it loads.
     */
    private fun open(): WelfareAnswerFastAwardActivity {
        StandIn.start()
        user = StandIn.login("o-wa", "u-wa", "WA", device = "device-wa")
        StandIn.rewardVideoCode("csj-rv-1")
        // Each pair maps an ad_id to the code used for it.
        StandIn.feedAdCodes(40, 1 to "csj-feed-1", 2 to "gdt-1", 5 to "5001", 6 to "bd-1")
        // The stored config has a single style, 41, whose only ad has ad_id 6.
        SPUtils.getInstance().put("short_video_interaction", """{"styles":[{"style_id":"41","ads":[{"ad_id":"6","code":"bd-int-1"}]}]}""")
        val activity = Robolectric.buildActivity(WelfareAnswerFastAwardActivity::class.java).setup().get()
        val kkz = activity.findViewById<TextView>(R.id.tv_kkz_coin)
        // A filled tv_kkz_coin is taken as the sign that the award config has loaded, so each test
        // starts from a ready page.
        idleUntil { kkz.text.isNotEmpty() }
        return activity
    }

    @After
    fun tearDown() = BackendServer.stop()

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
        // The paid answer award is 15, which differs from the 50 and 30 shown for the page's
        // tasks.
        assertEquals(15L, user.coins)
    }

    @Test
    fun popUpRoundClosedEarlyPaysNothing() {
        val activity = open()
        ShadowSettings.setCanDrawOverlays(true)

        activity.findViewById<View>(R.id.ll_ttz).performClick()
        val tips = activity.findViewById<TextView>(R.id.tv_tips)
        // The tips view turning visible marks the round as started.
        idleUntil { tips.visibility == View.VISIBLE }
        assertTrue(tips.text.toString().startsWith("请按提示操作"))
        // One more second of looper time lets the round run on, and the user's coins must still be
        // 0 afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0L, user.coins)
    }
}
