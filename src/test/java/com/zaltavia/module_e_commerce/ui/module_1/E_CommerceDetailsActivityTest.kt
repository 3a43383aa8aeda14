package com.zaltavia.module_e_commerce.ui.module_1

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.view.MyButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A goods item's details page opened through its route: the stand-in's goods, the goods like it, and its coupon (buy) page. */
@RunWith(RobolectricTestRunner::class)
class E_CommerceDetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Idling first lets posted navigation run before the intent queue is read; each call takes the
     * next intent from the queue.
     */
    private fun nextStarted(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity
    }

    /**
     * The id travels in the route intent; the assert fails the test if the price never fills
     * during the wait.
     */
    private fun open(id: String): E_CommerceDetailsActivity {
        RouteNavigator.navigateWithId("/moduleCoreE_Commerce/E_CommerceDetailsActivity", id)
        val details = Robolectric.buildActivity(E_CommerceDetailsActivity::class.java, nextStarted()).setup().get()
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.tv_price).text.isNotEmpty() })
        return details
    }

    @Test
    fun detailsShowTheGoodsAndLeadToItsCouponPage() {
        val details = open("g101")
        assertEquals("59.9", details.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("已售3200", details.findViewById<TextView>(R.id.item_yishou).text.toString())
        assertEquals("分享赚 11.98元", details.findViewById<MyButton>(R.id.btn_tao).text.toString())
        val similar = details.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Two similar goods load, with g102 in position 0.
        assertTrue(idleUntil { similar.adapter!!.itemCount == 2 })
        assertEquals("g102", details.goodsAdapter.data[0].id)

        // The buy button opens E_CommerceWebActivity with the goods' coupon address in the url
        // extra.
        details.findViewById<MyButton>(R.id.btn_zg).performClick()
        val web = nextStarted()
        assertEquals(E_CommerceWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://shop.partner.example/coupon/g101", web.getStringExtra("url"))
    }

    @Test
    fun tappingALikeGoodsOpensItsDetails() {
        val details = open("g101")
        assertTrue(idleUntil { details.goodsAdapter.itemCount == 2 })
        val similar = details.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Layout is needed before findViewHolderForAdapterPosition can return a holder.
        similar.measure(0, 0)
        similar.layout(0, 0, 1080, 1920)
        // Position 1 of the similar list is g103, and its id is passed in the KEY_OBJ extra.
        similar.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("g103", nextStarted().getStringExtra(RouteNavigator.KEY_OBJ))
    }
}
