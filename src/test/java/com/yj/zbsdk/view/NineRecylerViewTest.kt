package com.yj.zbsdk.view

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The picture grid of the appeal and report screens: nine pictures at most, then the add tile again once one goes. */
@RunWith(RobolectricTestRunner::class)
class NineRecylerViewTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun deletingFromAFullGridTellsTheListOfTheReturningAddTile() {
        val context = RuntimeEnvironment.getApplication()
        val grid = NineRecylerView(context)
        repeat(9) { grid.addImage(Uri.parse("file:///sdcard/shot$it.jpg")) }
        val adapter = grid.mImgADapter
        // What the list knows of the rows: the count it was told of.
        var told = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
        })
        val row = adapter.onCreateViewHolder(FrameLayout(context), adapter.contentViewType)
        adapter.onBindViewHolder(row, 0)
        row.itemView.findViewById<View>(R.id.item_del).performClick()

        assertEquals(9, adapter.itemCount)
        assertEquals(adapter.itemCount, told)
    }
}
