package com.zaltavia.module_mine.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.ParameterizedRobolectricTestRunner

/**
 * The two fast-award pages on the skin bubble grid (the quiz page and the skin bubble page): the stand-in's
 * ad config fills each page's grid with paid ad cells.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class JszFastAwardPagesTest(private val page: Class<out Activity>) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun pages(): List<Array<Any>> = listOf(arrayOf(AnswerJszActivity::class.java), arrayOf(SkinBubbleJszActivity::class.java))
    }

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        StandIn.login("o-jsz", "u-jsz", "J", device = "device-jsz")
        // The ad config the app caches at start: the feed codes (style 40) of CSJ, GDT and Kuaishou.
        StandIn.feedAdCodes(40, 1 to "9101", 2 to "9102", 5 to "9105")
    }

    @Test
    fun pageOpensWithPaidAdCells() {
        val activity = Robolectric.buildActivity(page).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        assertTrue(grid.adapter!!.itemCount > 0)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val amount = grid.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString()
        assertTrue(amount, amount.matches(Regex("\\+[1-9][0-9]*")))
    }
}
