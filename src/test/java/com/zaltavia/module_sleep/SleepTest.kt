/*
 * Checks the sleep product's two tabs on one main screen started with ContentProduct.start. The
 * sounds fragment's adapter keeps an isplay flag per row, which is read after each row click. The
 * third tab is reached by a click and a looper idle, and a click on a row of its list starts an
 * article detail whose text travels in the "obj" extra.
 */
package com.zaltavia.module_sleep

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_sleep.activity.SleepArticleDetailActivity
import com.zaltavia.module_sleep.fragment.SleepMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sleep product: sounds play one at a time; the article tab opens an article's text. */
@RunWith(RobolectricTestRunner::class)
class SleepTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun soundsPlayOneAtATimeAndArticleOpens() {
        val main = ContentProduct.start("103")
        val sounds = main.supportFragmentManager.fragments.filterIsInstance<SleepMainFragment>().single()
        val list = sounds.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        ContentProduct.clickItem(list, 1)
        // A click on row 1 sets only that row's flag. A click on row 2 then moves the flag there,
        // and a second click on the playing row 2 clears it, so at most one row plays.
        assertEquals(listOf(false, true, false), sounds.adapter.data.map { it.isplay })
        ContentProduct.clickItem(list, 2)
        assertEquals(listOf(false, false, true), sounds.adapter.data.map { it.isplay })
        ContentProduct.clickItem(list, 2)
        assertTrue(sounds.adapter.data.none { it.isplay })

        val tabs = main.findViewById<android.view.ViewGroup>(com.zaltavia.core.main.R.id.main_tab_bar)
        assertEquals("文章", (tabs.getChildAt(2) as TextView).text.toString())
        tabs.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The articles fragment is taken as the last fragment added rather than by type, and its
        // root view is the list.
        val articles = main.supportFragmentManager.fragments.last().requireView() as RecyclerView
        ContentProduct.clickItem(articles, 0)
        val detail = ContentProduct.nextStarted()!!
        assertTrue((detail.getSerializableExtra("obj") as String).contains("睡前少看手机"))
        ContentProduct.open<SleepArticleDetailActivity>(detail)
    }
}
