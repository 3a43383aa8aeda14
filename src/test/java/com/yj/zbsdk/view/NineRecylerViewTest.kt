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

/** The picture grids of the appeal, report and review screens: nine pictures at most, then the add tile again once one goes. */
@RunWith(RobolectricTestRunner::class)
class NineRecylerViewTest {

    @get:Rule
    val standIn = StandIn.rule()

    /** Deletes the first picture of a full grid; the list must have been told of as many rows as the adapter holds. */
    private fun <VH : RecyclerView.ViewHolder> deleteFirst(adapter: RecyclerView.Adapter<VH>, pictureType: Int) {
        // What the list knows of the rows: the count it was told of.
        var told = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told -= itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
        })
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), pictureType)
        adapter.onBindViewHolder(row, 0)
        row.itemView.findViewById<View>(R.id.item_del).performClick()

        assertEquals(9, adapter.itemCount)
        assertEquals(adapter.itemCount, told)
    }

    @Test
    fun deletingFromAFullGridTellsTheListOfTheReturningAddTile() {
        val context = RuntimeEnvironment.getApplication()
        val grid = NineRecylerView(context)
        repeat(9) { grid.addImage(Uri.parse("file:///sdcard/shot$it.jpg")) }
        deleteFirst(grid.mImgADapter, grid.mImgADapter.contentViewType)

        // the manual review's grid (ZB_ArtificialMiddleActivity)
        val reviewGrid = NineRecylerView1(context)
        repeat(9) { reviewGrid.addImage(Uri.parse("file:///sdcard/shot$it.jpg")) }
        deleteFirst(reviewGrid.mImgADapter, reviewGrid.mImgADapter.contentType)
    }
}
