/*
 * Checks that WelfareDdzActivity fills its task grids after a login and after feed ad codes are
 * given for 37. The test does not care which of recycler1 and recycler2 receives the ads, only
 * that together they hold at least one item.
 */
package com.zaltavia.module_mine.activity

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The tap earn page walks the stand-in's dian_dian_zhuan order and fills its task grid with the ads it loads. */
@RunWith(RobolectricTestRunner::class)
class WelfareDdzActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun pageFillsItsGrids() {
        StandIn.login("o-d", "u-d", "D", device = "device-d")
        StandIn.feedAdCodes(37, 1 to "9101", 2 to "9102", 5 to "9105", 6 to "9106")
        val activity = Robolectric.buildActivity(WelfareDdzActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        val icons = activity.findViewById<RecyclerView>(R.id.recycler2)
        // The sum is awaited because either list may stay empty; both adapters must already exist,
        // or the !! fails.
        idleUntil { grid.adapter!!.itemCount + icons.adapter!!.itemCount != 0 }
        assertTrue(grid.adapter!!.itemCount + icons.adapter!!.itemCount > 0)
    }
}
