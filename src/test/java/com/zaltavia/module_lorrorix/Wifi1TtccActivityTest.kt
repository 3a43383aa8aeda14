/*
 * Drives Wifi1TtccActivity's play button under two ad setups. With StandIn given rewarded video
 * code 9001, a click and an idled looper hide the button and tv_content. With no code set, the
 * button stays visible and a toast reports the failed load.
 */
package com.zaltavia.module_lorrorix

import android.os.Looper
import android.view.View
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The earpiece-dust tool: the cleaning runs only after a rewarded video; a video that fails to load leaves it waiting. */
@RunWith(RobolectricTestRunner::class)
class Wifi1TtccActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun rewardedVideoStartsTheCleaning() {
        // Set before the build, so a video code is configured when the button is clicked.
        StandIn.rewardVideoCode("9001")
        val activity = Robolectric.buildActivity(Wifi1TtccActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_play_video).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_play_video).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_content).visibility)
    }

    @Test
    fun videoWithoutAdConfigLeavesTheToolWaiting() {
        val activity = Robolectric.buildActivity(Wifi1TtccActivity::class.java).setup().get()
        // No video code is set, so this click takes the failed-load path.
        activity.findViewById<View>(R.id.ll_play_video).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_play_video).visibility)
        // getTextOfLatestToast reads only the most recent toast shown.
        assertEquals("视频加载失败，请稍后再试", ShadowToast.getTextOfLatestToast())
    }
}
