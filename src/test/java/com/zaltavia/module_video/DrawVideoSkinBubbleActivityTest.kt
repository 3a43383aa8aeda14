package com.zaltavia.module_video

import android.os.Looper
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.router.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The skin bubble's draw-video screen as the skin homes open it: once the video is watched, a
 * click on the ad claims the bubble's award on the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DrawVideoSkinBubbleActivityTest {

    @get:Rule
    val draw = DrawVideoStandIn(1, "o-draw", "u-draw")

    @Test
    fun clickAfterTheWatchClaimsTheBubbleAward() {
        val activity = draw.open(DrawVideoSkinBubbleActivity::class.java) { RouteNavigator.navigate("/moduleCoreVideo/DrawVideoSkinBubbleActivity") }
        val pager = draw.waitForAds(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        Thread.sleep(200)
        draw.watch(15)
        assertEquals(0L, draw.user.coins)

        draw.clickFirstAd(pager)
        assertTrue(DrawVideoSkinBubbleActivity.adClicked)
        idleUntil { draw.user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("bubble")!!.toLong(), draw.user.coins)
    }
}
