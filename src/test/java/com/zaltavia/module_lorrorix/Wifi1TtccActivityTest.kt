package com.zaltavia.module_lorrorix

import android.os.Looper
import android.view.View
import com.base.data.config.AdConfigProvider
import com.zaltavia.core.main.FreshApp
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer

/** The earpiece-dust tool: the cleaning runs only after a rewarded video; a video that fails to load leaves it waiting. */
@RunWith(RobolectricTestRunner::class)
class Wifi1TtccActivityTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun rewardedVideoStartsTheCleaning() {
        SPUtils.getInstance().put(
            AdConfigProvider.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
        val activity = Robolectric.buildActivity(Wifi1TtccActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_play_video).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_play_video).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_content).visibility)
    }

    @Test
    fun videoWithoutAdConfigLeavesTheToolWaiting() {
        val activity = Robolectric.buildActivity(Wifi1TtccActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_play_video).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_play_video).visibility)
        assertEquals("视频加载失败，请稍后再试", ShadowToast.getTextOfLatestToast())
    }
}
