/*
 * Drives the men's clothes product through ContentProduct in a fixed order: start product "107",
 * wait for ClothesMainFragment's categories, open the first one's group list, open the second
 * goods' detail, then press buy. Each screen is reached by reading the next started Intent with
 * ContentProduct.nextStarted and opening it with ContentProduct.open, so every step depends on the
 * click before it. idleUntil waits at each step for data the server sends back asynchronously.
 */
package com.zaltavia.module_man_clothes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_man_clothes.activity.ClothesGoodsDetailActivity
import com.zaltavia.module_man_clothes.activity.ClothesGroupListActivity
import com.zaltavia.module_man_clothes.fragment.ClothesMainFragment
import com.zaltavia.module_pet.Pet_ConfirmOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The men's clothes product: a subcategory lists its goods from the store server; a goods' detail reaches the order step. */
@RunWith(RobolectricTestRunner::class)
class ManClothesTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun subcategoryGoodsAndDetailReachTheOrderStep() {
        val main = ContentProduct.start("107")
        val classify = main.supportFragmentManager.fragments.filterIsInstance<ClothesMainFragment>().single()
        // The adapter fills only after the category request returns, so an assert placed before
        // this wait would see an empty list.
        ContentProduct.idleUntil { classify.adapter.data.isNotEmpty() }
        assertEquals(listOf("T恤", "衬衫", "休闲裤"), classify.adapter.data.map { it.name })
        ContentProduct.clickItem(classify.requireView() as RecyclerView, 0)

        val group = ContentProduct.open<ClothesGroupListActivity>(ContentProduct.nextStarted()!!)
        ContentProduct.idleUntil { group.groupAdapter.data.isNotEmpty() }
        assertEquals(listOf("1001", "1002"), group.groupAdapter.data.map { it.id })
        // Position 1 is the second goods in the group list, the one with id "1002".
        ContentProduct.clickItem(group.findViewById(R.id.recycler), 1)

        val detail = ContentProduct.open<ClothesGoodsDetailActivity>(ContentProduct.nextStarted()!!)
        val title = detail.findViewById<TextView>(R.id.tv_goods_title)
        ContentProduct.idleUntil { title.text.isNotEmpty() }
        assertEquals("宽松字母印花T恤", title.text.toString())
        assertEquals("59.00", detail.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("收藏76", detail.findViewById<TextView>(R.id.tv_collect_number).text.toString())

        // Buying starts Pet_ConfirmOrderActivity from the pet module. Only the class of the
        // started Intent is checked; the order screen itself is never opened.
        detail.findViewById<View>(R.id.tv_buy).performClick()
        val order = ContentProduct.nextStarted()!!
        assertEquals(Pet_ConfirmOrderActivity::class.java.name, order.component!!.className)
    }
}
