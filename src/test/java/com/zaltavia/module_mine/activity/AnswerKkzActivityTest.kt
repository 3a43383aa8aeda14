/*
 * Opens AnswerKkzActivity twice on one FreshApp state. The first page starts expanded, sets
 * key_answer_is_cp, and counts three claims in SPUtils under key_answer_kkz_ppt_num. The second
 * page reads that count and opens collapsed until ll_action is tapped. These shared SPUtils values
 * are what carry state from the first page to the second.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The quiz watch page: a claim is counted, and from the third on the page opens with its video collapsed. */
@RunWith(RobolectricTestRunner::class)
class AnswerKkzActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    @Test
    fun claimsCountAndTheThirdCollapsesTheVideo() {
        val first = Robolectric.buildActivity(AnswerKkzActivity::class.java).setup().get()
        assertEquals("收起", first.findViewById<TextView>(R.id.tv_action).text.toString())
        assertEquals(true, SPUtils.getInstance().get("key_answer_is_cp", false))
        first.findViewById<View>(R.id.iv_play).performClick()
        assertEquals(View.GONE, first.findViewById<View>(R.id.iv_play).visibility)
        // Three claims in one visit make the count exactly 3, the value at which the next page
        // opens collapsed.
        repeat(3) { first.findViewById<View>(R.id.iv_acquire).performClick() }
        assertEquals(3, SPUtils.getInstance().getInt("key_answer_kkz_ppt_num"))

        val again = Robolectric.buildActivity(AnswerKkzActivity::class.java).setup().get()
        assertEquals("展开", again.findViewById<TextView>(R.id.tv_action).text.toString())
        assertEquals(View.GONE, again.findViewById<View>(R.id.video_parent).visibility)
        again.findViewById<View>(R.id.ll_action).performClick()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.video_parent).visibility)
    }
}
