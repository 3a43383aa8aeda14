package com.zaltavia.module_video

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_video.adapters.DrawTestAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/**
 * The test draw-video feed opened by its route: it pages through the ad stand-in's draw ads, its
 * float counts one round per watched video, and once the configured rounds are watched the reward
 * reaches the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DrawVideoTestActivityTest {

    @get:Rule
    val draw = DrawVideoStandIn(2, "o-drawtest", "u-drawtest")

    private fun turnTo(activity: DrawVideoTestActivity, pager: RecyclerView, from: Int, to: Int) {
        pager.scrollToPosition(to)
        shadowOf(Looper.getMainLooper()).idle()
        activity.onPageChanged(from, to)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun watchedRoundsPayTheRewardOnTheStandIn() {
        val activity = draw.open(DrawVideoTestActivity::class.java) { ARouter.getInstance().build("/moduleCoreVideo/DrawVideoTestActivity").navigation() }

        val pager = activity.findViewById<RecyclerView>(R.id.recycler_pager_view)
        @Suppress("UNCHECKED_CAST")
        val ads = pager.adapter as BaseQuickAdapter<Any, *>
        idleUntil { ads.data.size >= 3 }

        // The first page turn starts the round: the float asks the stand-in for the watch config.
        turnTo(activity, pager, 0, 1)
        idleUntil { DrawVideoTestActivity.floatView?.findViewById<android.widget.TextView>(R.id.tv_sum_num)?.text?.toString() == "2" }
        draw.watch(15)
        assertEquals("1", DrawVideoTestActivity.floatView!!.findViewById<android.widget.TextView>(R.id.tv_current_num).text.toString())
        // One round per video: the timer waits for the next video.
        draw.watch(15)
        assertEquals(0L, draw.user.coins)

        turnTo(activity, pager, 1, 2)
        assertTrue(DrawTestAdapter.isCounting)
        draw.watch(15)
        idleUntil { draw.user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("welfare:5")!!.toLong(), draw.user.coins)
    }
}
