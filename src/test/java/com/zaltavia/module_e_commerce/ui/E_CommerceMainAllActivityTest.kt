/*
 * Checks the e-commerce index screen, built directly with Robolectric. The first test taps each
 * listed button in turn and compares the class named by the intent it starts with the expected
 * page, without creating those pages. The second test does create the details page from the btn2
 * intent, to see that it opens with no goods.
 */
package com.zaltavia.module_e_commerce.ui

import android.view.View
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceEventPrefectureActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMainActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyCoolectActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyOrderActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceSearchActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_EventPrefectureActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_InfantActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_MainActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_MineActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The e-commerce index: each button opens the page its route names. */
@RunWith(RobolectricTestRunner::class)
class E_CommerceMainAllActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun eachButtonOpensItsPage() {
        // Built straight from its class, outside any product start.
        val index = Robolectric.buildActivity(E_CommerceMainAllActivity::class.java).setup().get()
        // linkedMapOf keeps insertion order, so the buttons are tapped in the order listed.
        val pages = linkedMapOf(
            R.id.btn1 to E_CommerceMainActivity::class.java,
            R.id.btn2 to E_CommerceDetailsActivity::class.java,
            R.id.btn3 to E_CommerceSearchActivity::class.java,
            R.id.btn4 to E_CommerceClassfyActivity::class.java,
            R.id.btn5 to E_CommerceEventPrefectureActivity::class.java,
            R.id.btn6 to E_CommerceMyOrderActivity::class.java,
            R.id.btn7 to E_CommerceMyCoolectActivity::class.java,
            R.id.btn2_1 to E_Commerce_1_MainActivity::class.java,
            R.id.btn2_3 to E_Commerce_1_SearchActivity::class.java,
            R.id.btn2_4 to E_Commerce_1_InfantActivity::class.java,
            R.id.btn2_5 to E_Commerce_1_EventPrefectureActivity::class.java,
            R.id.btn2_8 to E_Commerce_1_MineActivity::class.java,
        )
        // Each tap's intent is read right after the tap and its component class name compared; the
        // !! calls fail if a tap starts nothing.
        for ((button, page) in pages) {
            index.findViewById<View>(button).performClick()
            assertEquals(page.name, ContentProduct.nextStarted()!!.component!!.className)
        }
    }

    @Test
    fun theDetailsButtonOpensTheDetailsPageWithoutAnId() {
        // btn2 supplies no goods id, so the details page opens with an empty similar-goods list.
        val index = Robolectric.buildActivity(E_CommerceMainAllActivity::class.java).setup().get()
        index.findViewById<View>(R.id.btn2).performClick()
        val details = ContentProduct.open<E_CommerceDetailsActivity>(ContentProduct.nextStarted()!!)
        assertTrue(details.goodsAdapter.data.isEmpty())
    }
}
