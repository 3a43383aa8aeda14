package com.zaltavia.module_video

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ad.duoyou.AdConfig
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator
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
 * The draw-video screen of the answer welfare page: with an ad clicked, a watched video pays
 * the answer award on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DrawVideoAnswerWelfareActivityTest {

    private val clock = TestScheduler()
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        val data = ServerData.load()
        data.obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("kan_kan_zhuan").addProperty("complete_count", 1)
        BackendServer.start(ServerState(data))
        FreshApp.apply()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val login = BackendServer.state.login("o-draw", "u-draw", "看看", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token!!)
        AdConfig.applyFallback()
        // The claim guard (DoubleClick.isFastClick2) keeps its last accepted time across tests in one process.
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

    /** Lets [seconds] of watch time pass, one tick at a time. */
    private fun watch(seconds: Int) {
        repeat(seconds) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun watchedVideoPaysTheAnswerAward() {
        val app = RuntimeEnvironment.getApplication() as Application
        RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerWelfareActivity")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DrawVideoAnswerWelfareActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(DrawVideoAnswerWelfareActivity::class.java, intent).setup().visible().get()

        val pager = activity.findViewById<RecyclerView>(R.id.recycler_pager_view)
        @Suppress("UNCHECKED_CAST")
        val ads = pager.adapter as BaseQuickAdapter<Any, *>
        idleUntil { ads.data.size >= 2 && activity.findViewById<FrameLayout?>(R.id.fl_progress) != null }
        assertTrue(ads.data[0] is TTNativeExpressAd)
        Thread.sleep(200)

        val firstPage = pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.video_parent)
        firstPage.getChildAt(0).performClick()
        assertTrue(DrawVideoAnswerWelfareActivity.isAdClick)

        watch(15)
        idleUntil { user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("answer")!!.toLong(), user.coins)
    }
}
