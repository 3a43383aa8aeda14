package com.zaltavia.module_video

import android.os.Looper
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.activity.DrawVideoClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/**
 * The draw-video reward screen as the welfare page opens it: it plays the ad stand-in's draw ads,
 * counts the watch time per video, and once the configured videos are watched (with an ad
 * clicked) the reward reaches the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DrawVideoActivityTest {

    @get:Rule
    val draw = DrawVideoStandIn(2, "o-draw", "u-draw")

    @Test
    fun watchedVideosPayTheRewardOnTheStandIn() {
        val activity = draw.open(DrawVideoActivity::class.java) { DrawVideoClickListener.onClick(null) }
        val pager = draw.waitForAds(activity)
        draw.clickFirstAd(pager)
        assertTrue(DrawVideoActivity.hasClickedAd)

        draw.watch(15)
        assertEquals(0L, draw.user.coins)

        pager.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        activity.onPageChanged(0, 1)
        draw.watch(15)
        idleUntil { draw.user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("welfare:5")!!.toLong(), draw.user.coins)
    }

    @Test
    fun drawConfigWithoutKuaishouCodeStillShowsThePages() {
        // Style 42 holds CSJ and GDT codes only: no entry with ad_id 5, so the Kuaishou code stays empty.
        StandIn.feedAdCodes(42, 1 to "94201", 2 to "94202", key = "ad_express_draw_new")

        DrawVideoClickListener.onClick(null)
        val screen = Robolectric.buildActivity(DrawVideoActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            .setup().visible()
        val pager = draw.waitForAds(screen.get())
        assertFalse(screen.get().isFinishing)
        assertTrue("no pages shown", pager.adapter!!.itemCount >= 2)
        // The screen is closed, so that it takes no part in the next test's events.
        screen.pause().stop().destroy()
    }
}
