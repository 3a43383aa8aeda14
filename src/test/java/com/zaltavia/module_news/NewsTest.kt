package com.zaltavia.module_news

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_news.fragment.NewsHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news product: the tab lists news; a news item opens its detail, whose list brings the same source's news with ads between. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun newsTabOpensDetailWithRelatedNews() {
        val main = ContentProduct.start("104")
        val home = main.supportFragmentManager.fragments.filterIsInstance<NewsHomeFragment>().single()
        assertEquals(5, home.adapter.data.size)
        val list = home.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val detail = ContentProduct.open<NewsDetailsActivity>(ContentProduct.nextStarted()!!)
        val related = detail.newsAdapter.data
        // The first page of five gets ads after the first and the third item.
        assertEquals(7, related.size)
        assertEquals(listOf(1, 3), related.indices.filter { related[it].isAd })
        assertTrue(related.filter { !it.isAd }.all { it.contentUrl.startsWith("file:///android_asset/news/") })
    }
}
