/*
 * Starts the main activity for product "109" with ContentProduct.start and reads the home
 * fragment's adapter once it has data. It then clicks a laid-out row and builds the details
 * activity from the intent that click started. The price view is filled asynchronously, so the
 * test polls it before comparing its text.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-commerce product from the start: its home tab lists the goods, best sellers first, and a goods click opens its details. */
@RunWith(RobolectricTestRunner::class)
class E_C_HomeFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun homeTabListsGoodsAndOpensTheDetail() {
        val main = ContentProduct.start("109")
        // single() fails if the main activity holds no home fragment or more than one.
        val home = main.supportFragmentManager.fragments.filterIsInstance<E_C_HomeFragment>().single()
        ContentProduct.idleUntil { home.adapter.data.isNotEmpty() }
        assertEquals(listOf("g102", "g202", "g101", "g301", "g201", "g103"), home.adapter.data.map { it.id })

        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_goods)
        // The list is measured tall enough that the row at position 2 gets a view holder after
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // In the order asserted above, position 2 is g101: index 0 is g102, index 1 is g202 and
        // index 2 is g101.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Draining the main looper lets the click's activity start be recorded before nextStarted
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()

        val detail = ContentProduct.open<E_CommerceDetailsActivity>(ContentProduct.nextStarted()!!)
        val price = detail.findViewById<TextView>(R.id.tv_price)
        ContentProduct.idleUntil { price.text.isNotEmpty() }
        // 59.9 is the price the details page shows for g101, the goods clicked at position 2.
        assertEquals("59.9", price.text.toString())
    }
}
