/*
 * Builds AdTest14 to AdTest17 in turn, lets the main looper run two simulated seconds for each,
 * and requires recycler1's adapter to hold at least one item. loadedCount is shared by all four
 * pages, so each page must use the id recycler1 for its list.
 */
package com.zaltavia.module_mine.activity

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ad test hub's native lists 14 to 17 (Pangle feed, Kuaishou, Baidu, GDT) each fill their grid from their network. */
@RunWith(RobolectricTestRunner::class)
class AdTestNativeListActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    private fun loadedCount(type: Class<out Activity>): Int {
        val activity = Robolectric.buildActivity(type).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity.findViewById<RecyclerView>(R.id.recycler1).adapter!!.itemCount
    }

    @Test
    fun eachListShowsItsNetworksAds() {
        // The type's simple name is the assertion message, so a failure names the page whose list
        // stayed empty.
        for (type in listOf(AdTest14Activity::class.java, AdTest15Activity::class.java, AdTest16Activity::class.java, AdTest17Activity::class.java)) {
            assertTrue(type.simpleName, loadedCount(type) > 0)
        }
    }
}
