package com.zaltavia.module_mine.activity

import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import zaltavia.server.BackendServer

/**
 * The skin tap-earn page the skin homes' bubble opens: the stand-in's config orders the four ad
 * networks, whose loads (the ad stand-ins) fill the bubbles; a bubble tapped with usage access held
 * but without the floating-window permission opens that permission's settings page.
 */
@RunWith(RobolectricTestRunner::class)
class SkinBubbleDdzActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        StandIn.login("o-ddz", "u-ddz", "D", device = "device-ddz")
        // The feed codes (style 37) the app caches at start: CSJ, GDT, Kuaishou and Baidu.
        StandIn.feedAdCodes(37, 1 to "9201", 2 to "9202", 5 to "9205", 6 to "9206")
    }

    @Test
    fun bubblesComeFromTheAdNetworksAndATapAsksForTheFloatingPermission() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(SkinBubbleDdzActivity::class.java).setup().get()
        val bubbles = activity.findViewById<RecyclerView>(R.id.recycler4)
        idleUntil { (bubbles.adapter?.itemCount ?: 0) > 0 && activity.findViewById<View>(R.id.ll_recycle).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_recycle).visibility)
        assertTrue(bubbles.adapter!!.itemCount > 0)

        bubbles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        bubbles.layout(0, 0, 1080, 1920)
        bubbles.getChildAt(0).findViewById<View>(R.id.fl_click).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity?.action)
    }

    @Test
    fun withoutAKuaishouCodeTheOtherNetworksStillFillTheBubbles() {
        // the cached feed codes (style 37) lack the Kuaishou entry
        StandIn.feedAdCodes(37, 1 to "9201", 2 to "9202", 6 to "9206")
        val activity = Robolectric.buildActivity(SkinBubbleDdzActivity::class.java).setup().get()
        val bubbles = activity.findViewById<RecyclerView>(R.id.recycler4)
        val filled = { (bubbles.adapter?.itemCount ?: 0) > 0 && activity.findViewById<View>(R.id.ll_recycle).visibility == View.VISIBLE }
        idleUntil { filled() }
        assertTrue(filled())

        // a refresh runs the chain again under the loading dialog, which the chain's end takes down
        activity.findViewById<View>(R.id.tv_refresh_ddz).performClick()
        val loading = ShadowDialog.getLatestDialog()
        idleUntil { !loading.isShowing && filled() }
        assertFalse(loading.isShowing)
        assertTrue(filled())
    }

    @Test
    fun aGdtOnlyOrderKeepsAsManyGdtAdsAsTheConfigAsks() {
        // GDT alone in the order, one ad a batch
        BackendServer.state.data.obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("dian_dian_zhuan")
            .add("sort_res", JsonArray().apply { add(2) })
        val activity = Robolectric.buildActivity(SkinBubbleDdzActivity::class.java).setup().get()
        val settled = { activity.findViewById<View>(R.id.ll_recycle).visibility == View.GONE || activity.findViewById<View>(R.id.ll_empty_ddz).visibility == View.GONE }
        assertTrue(idleUntil { settled() })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_recycle).visibility)
        assertEquals(1, activity.ddz2Data.size)
    }
}
