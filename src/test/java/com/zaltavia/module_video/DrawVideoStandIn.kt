package com.zaltavia.module_video

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ad.duoyou.AdConfig
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.utils.DoubleClick
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.util.concurrent.TimeUnit

/**
 * What the draw-video screens' tests share, as a rule: the stand-in started on a fresh app with [videos] videos a
 * round in its welfare config, the app's timers on a test clock, a logged-in user and the ad configs the login
 * stores; [open] follows a caller to its screen, [waitForAds] and [clickFirstAd] take the screen to its first ad,
 * and [watch] lets watch time pass.
 */
class DrawVideoStandIn(private val videos: Int, private val openid: String, private val unionid: String) : ExternalResource() {

    private val clock = TestScheduler()
    lateinit var user: ServerState.User

    override fun before() {
        StandIn.start {
            obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("kan_kan_zhuan").addProperty("complete_count", videos)
        }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        user = StandIn.login(openid, unionid, "看看")
        AdConfig.applyFallback()
        // The claim guard (DoubleClick.isFastClick2) keeps its last accepted time across tests in one process.
        DoubleClick::class.java.getDeclaredField("lastClickTime2").apply { isAccessible = true }.setLong(null, 0L)
    }

    override fun after() {
        RxJavaPlugins.reset()
        BackendServer.stop()
        FreshApp.apply()
    }

    /** Runs [caller], which starts the screen [type], and opens the screen it asked for. */
    fun <T : Activity> open(type: Class<T>, caller: () -> Unit): T {
        val app = RuntimeEnvironment.getApplication() as Application
        caller()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** The screen's pages once its first draw ads and the watch progress are shown. */
    fun waitForAds(activity: Activity): RecyclerView {
        val pager = activity.findViewById<RecyclerView>(R.id.recycler_pager_view)
        @Suppress("UNCHECKED_CAST")
        val ads = pager.adapter as BaseQuickAdapter<Any, *>
        idleUntil { ads.data.size >= 2 && activity.findViewById<FrameLayout?>(R.id.fl_progress) != null }
        assertTrue(ads.data[0] is TTNativeExpressAd)
        Thread.sleep(200)
        return pager
    }

    /** A click on the ad of the first page. */
    fun clickFirstAd(pager: RecyclerView) {
        pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.video_parent).getChildAt(0).performClick()
    }

    /** Lets [seconds] of watch time pass, one tick at a time. */
    fun watch(seconds: Int) {
        repeat(seconds) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
