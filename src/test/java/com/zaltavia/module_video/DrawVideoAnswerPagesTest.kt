package com.zaltavia.module_video

import android.app.Activity
import android.os.Looper
import android.view.View
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.activity.AcquireClickListener
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The draw-video screens of the answer bubble (opened by its acquire click) and of the answer welfare page (opened
 * by its route): with an ad clicked, a watched video pays the answer award on the backend stand-in.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class DrawVideoAnswerPagesTest(
    private val name: String,
    private val screen: Class<out Activity>,
    private val caller: () -> Unit,
    private val adClicked: () -> Boolean,
) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun screens(): List<Array<Any>> = listOf(
            arrayOf("answer bubble", DrawVideoAnswerBubbleActivity::class.java,
                { AcquireClickListener.onClick(android.view.View(RuntimeEnvironment.getApplication())) }, { DrawVideoAnswerBubbleActivity.adClicked }),
            arrayOf("answer welfare", DrawVideoAnswerWelfareActivity::class.java,
                { RouteNavigator.navigate("/moduleCoreVideo/DrawVideoAnswerWelfareActivity") }, { DrawVideoAnswerWelfareActivity.isAdClick }),
        )
    }

    @get:Rule
    val draw = DrawVideoStandIn(1, "o-draw", "u-draw")

    @Test
    fun watchedVideoPaysTheAnswerAward() {
        val activity = draw.open(screen, caller)
        draw.clickFirstAd(draw.waitForAds(activity))
        assertTrue(adClicked())

        draw.watch(15)
        idleUntil { draw.user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("answer")!!.toLong(), draw.user.coins)
    }

    @Test
    fun adClickedInAnEarlierVisitDoesNotPayTheNextOne() {
        // First visit: an ad is clicked, then the user leaves with the back button.
        val first = visit()
        draw.clickFirstAd(draw.waitForAds(first.get()))
        first.get().findViewById<View>(R.id.img_back).performClick()
        first.pause().stop().destroy()

        // Second visit: the video is watched without a click.
        val second = visit()
        draw.waitForAds(second.get())
        draw.watch(15)
        idleUntil(5_000) { draw.user.coins > 0 }
        assertEquals("coins paid for a video watched without a click", 0L, draw.user.coins)
        second.pause().stop().destroy()
    }

    @Test
    fun withoutDrawAdsTheLoadingDialogClosesAfterTwoSeconds() {
        SPUtils.getInstance().put("ad_express_draw_new", """{"styles":[]}""")

        val page = visit()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        assertFalse("the loading dialog is still showing", loading.isShowing)
        page.pause().stop().destroy()
    }

    /** The screen as its caller opens it, with its controller, so that a case can close it (it takes no part in later events). */
    private fun visit() = Robolectric.buildActivity(screen, caller().let { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity })
        .setup().visible()
}
