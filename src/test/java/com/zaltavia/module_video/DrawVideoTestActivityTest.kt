package com.zaltavia.module_video

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import ad.duoyou.AdConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_video.adapters.DrawTestAdapter
import com.zaltavia.utils.DoubleClick
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerData
import zaltavia.server.ServerState
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The test draw-video feed opened by its route: it pages through the ad stand-in's draw ads, its
 * float counts one round per watched video, and once the configured rounds are watched the reward
 * reaches the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DrawVideoTestActivityTest {

    private val clock = TestScheduler()
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        val data = ServerData.load()
        data.obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("kan_kan_zhuan").addProperty("complete_count", 2)
        BackendServer.start(ServerState(data))
        FreshApp.apply()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val login = BackendServer.state.login("o-drawtest", "u-drawtest", "看看", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token!!)
        AdConfig.applyFallback()
        DoubleClick::class.java.getDeclaredField("lastClickTime2").apply { isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        BackendServer.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private fun watch(seconds: Int) {
        repeat(seconds) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun turnTo(activity: DrawVideoTestActivity, pager: RecyclerView, from: Int, to: Int) {
        pager.scrollToPosition(to)
        shadowOf(Looper.getMainLooper()).idle()
        activity.onPageChanged(from, to)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun watchedRoundsPayTheRewardOnTheStandIn() {
        val app = RuntimeEnvironment.getApplication() as Application
        ARouter.getInstance().build("/moduleCoreVideo/DrawVideoTestActivity").navigation()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DrawVideoTestActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(DrawVideoTestActivity::class.java, intent).setup().visible().get()

        val pager = activity.findViewById<RecyclerView>(R.id.recycler_pager_view)
        @Suppress("UNCHECKED_CAST")
        val ads = pager.adapter as BaseQuickAdapter<Any, *>
        idleUntil { ads.data.size >= 3 }

        // The first page turn starts the round: the float asks the stand-in for the watch config.
        turnTo(activity, pager, 0, 1)
        idleUntil { DrawVideoTestActivity.floatView?.findViewById<android.widget.TextView>(R.id.tv_sum_num)?.text?.toString() == "2" }
        watch(15)
        assertEquals("1", DrawVideoTestActivity.floatView!!.findViewById<android.widget.TextView>(R.id.tv_current_num).text.toString())
        // One round per video: the timer waits for the next video.
        watch(15)
        assertEquals(0L, user.coins)

        turnTo(activity, pager, 1, 2)
        assertTrue(DrawTestAdapter.isCounting)
        watch(15)
        idleUntil { user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("welfare:5")!!.toLong(), user.coins)
    }
}
