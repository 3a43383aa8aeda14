/*
 * Drives the pet product end to end under Robolectric. ContentProduct.start launches the main
 * screen, list rows are clicked by position, and each activity the app asks to start is taken from
 * ContentProduct.nextStarted and then built with ContentProduct.open. The steps share one main
 * screen and run in order: first the home fragment's detail, then a tab switch to the store
 * fragment, whose item leads to the order screen. The looper is idled after the tab click and the
 * final pay click, so that posted work runs before the checks.
 */
package com.zaltavia.module_pet

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import com.zaltavia.module_pet.fragment.Pet_StoreListFragment
import com.zaltavia.module_pet.fragment.Skin4_Pet_Food_Fragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pet product: the home tab opens a pet's detail; the store tab's item reaches the order step, which stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class PetTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun petHomeDetailAndStoreBuyStepEndsUnpaid() {
        val main = ContentProduct.start("105")
        // single() fails the test unless exactly one Skin4_Pet_Food_Fragment is attached, so a
        // missing or duplicated home fragment is caught here.
        val home = main.supportFragmentManager.fragments.filterIsInstance<Skin4_Pet_Food_Fragment>().single()
        // The fragment's root view is itself the list, and position 1 is the second row, whose
        // detail title is checked below.
        ContentProduct.clickItem(home.requireView() as RecyclerView, 1)
        // The !! fails the test at once if the row click asked to start nothing.
        val detail = ContentProduct.open<Skin4_Pet_DetailActivity>(ContentProduct.nextStarted()!!)
        assertEquals("成犬饮食", detail.findViewById<TextView>(R.id.tv_title).text.toString())

        val tabs = main.findViewById<android.view.ViewGroup>(com.zaltavia.core.main.R.id.main_tab_bar)
        // Child 2 is the third tab, and the idle that follows lets the click's fragment switch run
        // before the store fragment is looked up.
        tabs.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = main.supportFragmentManager.fragments.filterIsInstance<Pet_StoreListFragment>().single()
        ContentProduct.clickItem(store.requireView() as RecyclerView, 1)
        val goods = ContentProduct.open<Pet_StoreDetailsActivity>(ContentProduct.nextStarted()!!)
        assertEquals("宠物指甲剪", goods.findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals("19.9", goods.findViewById<TextView>(R.id.tv_price).text.toString())

        goods.findViewById<View>(R.id.btn_pay).performClick()
        // The intent is checked before its screen is built. It must name Pet_ConfirmOrderActivity
        // and carry the goods, with the same title, as a Pet_GoodsDetailsData under the "obj"
        // extra.
        val orderIntent = ContentProduct.nextStarted()!!
        assertEquals(Pet_ConfirmOrderActivity::class.java.name, orderIntent.component!!.className)
        assertEquals("宠物指甲剪", (orderIntent.getSerializableExtra("obj") as Pet_GoodsDetailsData).title)
        val order = ContentProduct.open<Pet_ConfirmOrderActivity>(orderIntent)
        order.findViewById<View>(R.id.btn_pay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Paying starts nothing: the order stays open and unpaid.
        assertEquals(null, ContentProduct.nextStartedNow())
        // A false isFinishing shows that the pay click did not close the order screen either.
        assertEquals(false, order.isFinishing)
    }
}
