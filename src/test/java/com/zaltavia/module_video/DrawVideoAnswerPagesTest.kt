package com.zaltavia.module_video

import android.app.Activity
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.activity.AcquireClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zaltavia.server.BackendServer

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
}
