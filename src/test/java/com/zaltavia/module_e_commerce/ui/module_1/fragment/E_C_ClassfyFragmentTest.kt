/*
 * Drives the category activity through RouteNavigator and picks out the one E_C_ClassfyFragment it
 * hosts. ContentProduct.nextStarted hands over the intent that the route started, and
 * ContentProduct.open builds the activity from that intent. The test checks the category and goods
 * adapters twice: once after the first load, and again after a tap on a category row.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The category page opened by its route: the first category's goods, then another category's when it is tapped. */
@RunWith(RobolectricTestRunner::class)
class E_C_ClassfyFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun categoryPageListsTheGoodsOfItsCategory() {
        RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceClassfyActivity")
        val page = ContentProduct.open<E_CommerceClassfyActivity>(ContentProduct.nextStarted()!!)
        // single() fails the test if the activity holds no category fragment or more than one.
        val classfy = page.supportFragmentManager.fragments.filterIsInstance<E_C_ClassfyFragment>().single()
        // The goods arrive asynchronously, so the assertions wait until the adapter is non-empty.
        ContentProduct.idleUntil { classfy.goodsAdapter.data.isNotEmpty() }
        assertEquals(listOf("母婴", "食品", "数码"), classfy.categoryAdapter.data)
        assertEquals(listOf("g102", "g101", "g103"), classfy.goodsAdapter.data.map { it.id })

        val categories = classfy.requireView().findViewById<RecyclerView>(R.id.rv_category)
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition returns null and the !! throws.
        categories.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        categories.layout(0, 0, 300, 2000)
        // Position 1 is the second category, which is asserted as selected below.
        categories.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The main looper is drained first, then the poll waits until the goods list starts with
        // g202, the first goods of the tapped category.
        ContentProduct.idleUntil { classfy.goodsAdapter.data.firstOrNull()?.id == "g202" }
        assertEquals("食品", classfy.selected)
        assertEquals(listOf("g202", "g201"), classfy.goodsAdapter.data.map { it.id })
    }
}
