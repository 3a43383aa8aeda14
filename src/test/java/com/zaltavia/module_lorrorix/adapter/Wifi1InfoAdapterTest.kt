/*
 * Checks that Wifi1InfoAdapter moves a feed ad's view into whichever row binds it last. The test
 * loads one feed ad through TTAdSdk with code 9101 on a bare FragmentActivity and idles so
 * onFeedAdLoad has run. It builds the adapter with that ad as its only item. It then creates and
 * binds two view holders for position 0 by hand, and asserts that the ad view's parent is the
 * second holder's fl_banner.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Wi-Fi home's nearby list: the feed ad the home inserts shows in whichever row binds it. */
@RunWith(RobolectricTestRunner::class)
class Wifi1InfoAdapterTest {

    @Test
    fun theFeedAdMovesToTheRowThatBindsItNext() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Filled only by onFeedAdLoad. onError leaves it empty, so ads[0] below fails if loading
        // fails.
        var ads: List<TTFeedAd> = emptyList()
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(
            AdSlot.Builder().setCodeId("9101").setAdCount(1).build(),
            object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {}
                override fun onFeedAdLoad(list: List<TTFeedAd>) { ads = list }
            })
        // Idled so the load's callback has run before ads is read.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = ads[0]
        val adapter = Wifi1InfoAdapter(arrayListOf<Any>(ad))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter

        // The ad's row scrolls away and the ad is bound again into another row, as scrolling back does.
        val first = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(first, 0)
        val second = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(second, 0)

        // A view has one parent, so binding into the second holder must have taken the ad view out
        // of the first holder's banner. assertSame checks it is exactly that layout.
        assertSame(second.getView<LinearLayout>(R.id.fl_banner), ad.adView.parent)
    }
}
