/*
 * Reaches two event pages by RouteNavigator and checks both with the same clickFirst helper. The
 * first page holds its list in a single E_C_EventFectureFragment. The second page exposes
 * prefectureAdapter and the list directly on the activity. The helper reads the web intent with
 * nextStarted before the second route is taken, so that intent is already consumed when the second
 * page's intent is read.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceEventPrefectureActivity
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_EventPrefectureActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The event pages of both shops, opened by their routes: the stand-in's events, and an event opens its page under its name. */
@RunWith(RobolectricTestRunner::class)
class E_C_EventFectureFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Lays the list out at 1080 by 3000 so view holders exist, clicks adapter position 1, and
     * checks the intent that click started. Each page must therefore put the same event at
     * position 1.
     */
    private fun clickFirst(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = ContentProduct.nextStarted()!!
        assertEquals(E_CommerceWebActivity::class.java.name, web.component!!.className)
        // The expected title is the activityName of the second of the two events asserted in the
        // test.
        assertEquals("年货节", web.getStringExtra("title"))
        assertEquals("http://shop.partner.example/event/newyear", web.getStringExtra("url"))
    }

    @Test
    fun eventPagesListTheEventsAndOpenOne() {
        RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity")
        val page = ContentProduct.open<E_CommerceEventPrefectureActivity>(ContentProduct.nextStarted()!!)
        val events = page.supportFragmentManager.fragments.filterIsInstance<E_C_EventFectureFragment>().single()
        ContentProduct.idleUntil { events.adapter.data.isNotEmpty() }
        assertEquals(listOf("母婴节", "年货节"), events.adapter.data.map { it.activityName })
        // Position 1 of the list asserted just above is its second event, whose name is the title
        // clickFirst expects.
        clickFirst(events.requireView().findViewById(R.id.mRecyclerView))

        RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity")
        val page1 = ContentProduct.open<E_Commerce_1_EventPrefectureActivity>(ContentProduct.nextStarted()!!)
        // On this page the adapter is a property of the activity itself, not of a fragment.
        ContentProduct.idleUntil { page1.prefectureAdapter.data.isNotEmpty() }
        // Only the count is asserted here; the clicked event's title and url are checked through
        // clickFirst.
        assertEquals(2, page1.prefectureAdapter.data.size)
        clickFirst(page1.findViewById(R.id.mRecyclerView))
    }
}
