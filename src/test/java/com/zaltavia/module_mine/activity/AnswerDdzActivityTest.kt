package com.zaltavia.module_mine.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardDdz2AnswerBubbleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The quiz 点点赚 page: the stand-in's award config fills its ad grid; a cell asks for usage access,
 * then the float permission; a browsed ad pays the answer award, coming back too early pays nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AnswerDdzActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val login = BackendServer.state.login("o-addz", "u-addz", "D", "", 1, 1, "device-addz")
        TokenManager.saveToken(login.token)
        user = BackendServer.state.userByToken(login.token)!!
        // The ad config the app caches at start: the 点点赚 feed codes (style 37) of CSJ, GDT, Kuaishou and Baidu.
        StandIn.feedAdCodes(37, 1 to "9201", 2 to "9202", 5 to "9205", 6 to "9206")
    }

    private fun grid(activity: Activity): RecyclerView {
        val grid = activity.findViewById<RecyclerView>(R.id.recycler4)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return grid
    }

    private fun usageStats(mode: Int) {
        val context = RuntimeEnvironment.getApplication()
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, mode)
    }

    @Test
    fun cellAsksForUsageAccessThenForTheFloatPermission() {
        usageStats(AppOpsManager.MODE_IGNORED)
        val activity = Robolectric.buildActivity(AnswerDdzActivity::class.java).setup().get()
        val cell = grid(activity).getChildAt(0)
        val cover = cell.findViewById<View>(R.id.fl_click)
        assertEquals(View.VISIBLE, cover.visibility)

        cover.performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Back from the settings page with access given: the page's poll marks every cell.
        usageStats(AppOpsManager.MODE_ALLOWED)
        val cells = activity.findViewById<RecyclerView>(R.id.recycler4).adapter as WelfareFastAwardDdz2AnswerBubbleAdapter
        idleUntil(5_000) { cells.data[0].hasUsageStatsPermission }
        cover.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)

        ShadowSettings.setCanDrawOverlays(true)
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler4).getChildAt(0).findViewById<View>(R.id.fl_click).visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.recycler4).getChildAt(0).findViewById<View>(R.id.fl_click).visibility)
    }

    @Test
    fun browsedAdPaysTheAnswerAwardAndAnEarlyReturnPaysNothing() {
        usageStats(AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(AnswerDdzActivity::class.java).setup()
        val activity = controller.get()

        // Back on the page before the browse time is up: the float gives up.
        grid(activity).getChildAt(0).findViewById<View>(R.id.ll_item).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "浏览时长不足，领取失败" }
        assertEquals("浏览时长不足，领取失败", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, user.coins)

        // The ad's page in front for the whole browse time: the answer award is paid.
        grid(activity).getChildAt(0).findViewById<View>(R.id.ll_item).performClick()
        // The click is reported two seconds later; then the ad's page comes to the front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        controller.pause()
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        val paid = BackendServer.state.data.awardCoins("answer")!!.toLong()
        idleUntil(30_000) { user.coins > 0 }
        other.pause()
        controller.resume()
        assertEquals(paid, user.coins)
    }

    @Test
    fun configWithoutAKuaishouCodeStillFillsTheGrid() {
        // The cached config has no Kuaishou entry (ad_id 5), while the stand-in's sort order asks for Kuaishou.
        StandIn.feedAdCodes(37, 1 to "9201", 2 to "9202", 6 to "9206")
        val activity = Robolectric.buildActivity(AnswerDdzActivity::class.java).setup().get()
        assertTrue(grid(activity).adapter!!.itemCount > 0)
    }
}
