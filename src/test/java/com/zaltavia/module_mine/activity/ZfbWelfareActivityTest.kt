/*
 * Runs ZfbWelfareActivity against BackendServer.state. setUp logs a user in and registers four
 * feed ad codes, keyed 1, 2, 5 and 6. The first test waits for the ad list and checks the coin
 * label of its first row. The second empties the sort_res order in the config before the page
 * opens. Both read the UI only after idleUntil, since the page fills it from server responses.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer

/** The Alipay welfare page walks its ad order from the stand-in's package config and shows each app ad with the coins the stand-in pays for it. */
@RunWith(RobolectricTestRunner::class)
class ZfbWelfareActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        StandIn.login("o-z", "u-z", "Z", device = "device-z")
        StandIn.feedAdCodes(40, 1 to "9101", 2 to "9102", 5 to "9105", 6 to "9106")
    }

    @Test
    fun pageShowsAppAdsWithTheirCoins() {
        val activity = Robolectric.buildActivity(ZfbWelfareActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
        // A RecyclerView has no child rows until it is measured and laid out, so the list gets an
        // exact 1080x1920 frame before row 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("+30", list.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString())
    }

    @Test
    fun emptySortOrderShowsTheEmptyViewAndClosesTheLoading() {
        // Replaces sort_res in the hyper_reward config with an empty array before the activity is
        // built, so the page gets an empty order on its first request.
        BackendServer.state.data.obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("hyper_reward").add("sort_res", JsonArray())
        val activity = Robolectric.buildActivity(ZfbWelfareActivity::class.java).setup().get()
        // The loading shown when the config comes must close once the (empty) walk is done.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)
    }
}
