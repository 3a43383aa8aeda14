/*
 * Opens the search activity by route, waits until the hot-word TagFlowLayout holds three tags, and
 * clicks the third one. That click must fill the search box, add one history tag, and run a search
 * whose adapter holds only g301. Clicking that single result must start
 * E_Commerce_1_DetailsActivity with the goods id under RouteNavigator.KEY_OBJ.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The second shop's search opened by its route: a hot word finds its goods, and a result opens the shop's detail. */
@RunWith(RobolectricTestRunner::class)
class E_Commerce_1_SearchActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun hotWordFindsGoodsAndAResultOpensTheDetail() {
        RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity")
        val search = ContentProduct.open<E_Commerce_1_SearchActivity>(ContentProduct.nextStarted()!!)
        val hot = search.findViewById<TagFlowLayout>(R.id.flowHot)
        // Exactly three tags are expected, so getChildAt(2) below is the last hot word.
        ContentProduct.idleUntil { hot.childCount == 3 }
        hot.getChildAt(2).performClick()
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        // Results come back asynchronously; the poll ends once the adapter has any item.
        ContentProduct.idleUntil { results.adapter!!.itemCount > 0 }
        assertEquals("耳机", search.findViewById<EditText>(R.id.etSearch).text.toString())
        // The cast is unchecked, so an element of another type would only fail as a
        // ClassCastException inside map.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("g301"), (search.mAdapter.data as List<E_C_HomeData.Item>).map { it.id })
        // One history tag means the clicked word was recorded once.
        assertEquals(1, search.findViewById<TagFlowLayout>(R.id.flowHistory).childCount)

        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        results.layout(0, 0, 1080, 3000)
        // Position 0 is g301, the only result.
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = ContentProduct.nextStarted()!!
        assertEquals(E_Commerce_1_DetailsActivity::class.java.name, detail.component!!.className)
        // The detail receives the goods id as a string extra under KEY_OBJ.
        assertEquals("g301", detail.getStringExtra(RouteNavigator.KEY_OBJ))
    }
}
