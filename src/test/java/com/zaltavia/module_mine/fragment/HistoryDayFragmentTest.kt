/*
 * Hosts the fragment made by HistoryDayFragment in a plain AppCompatActivity. It compares what the
 * page shows with the day_history data held by BackendServer.state, so the expectations follow
 * that data rather than fixed strings.
 */
package com.zaltavia.module_mine.fragment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The today-in-history tab /moduleMine/HistoryDayFragment: the first event of the stand-in heads the page, the rest are listed. */
@RunWith(RobolectricTestRunner::class)
class HistoryDayFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun firstEventHeadsThePageAndTheOthersAreListed() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.HistoryDayFragment().createFragment()).commitNow()
        val title = host.findViewById<TextView>(R.id.tv_title)
        idleUntil { title.text.isNotEmpty() }
        // This is the default array of day_history. Its first entry's title must fill tv_title and
        // the rest fill the list, so an array of 5 events gives 4 rows.
        val events = BackendServer.state.data.obj("day_history").getAsJsonArray("default")
        assertEquals(events[0].asJsonObject.get("title").asString, title.text.toString())
        assertEquals(events.size() - 1, host.findViewById<RecyclerView>(R.id.recycle).adapter!!.itemCount)
    }
}
