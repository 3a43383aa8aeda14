/*
 * Checks the bubble watch page across two launches in one test. Three clicks on the acquire button
 * must each raise the stored claim count and clear the key_answer_is_cp flag. A page built
 * afterwards reads those stored values and opens with its action label switched and video_parent
 * gone.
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

/** The bubble watch page: each claim is counted, and from the third on the page opens with its video collapsed. */
@RunWith(RobolectricTestRunner::class)
class SkinBubbleKkzActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    @Test
    fun thirdClaimCollapsesTheVideo() {
        val first = Robolectric.buildActivity(SkinBubbleKkzActivity::class.java).setup().get()
        assertEquals("收起", first.findViewById<TextView>(R.id.tv_action).text.toString())
        // Each click is expected to add exactly one, so the count checked next is 3 only if no
        // click is dropped or doubled.
        repeat(3) { first.findViewById<View>(R.id.iv_acquire).performClick() }
        assertEquals(3, SPUtils.getInstance().getInt("key_answer_kkz_ppt_num"))
        // With true as the default, this passes only when the page has actually written false.
        assertEquals(false, SPUtils.getInstance().get("key_answer_is_cp", true))

        // A fresh activity can see the count only through SPUtils, so this launch is what shows
        // the value persisted.
        val again = Robolectric.buildActivity(SkinBubbleKkzActivity::class.java).setup().get()
        assertEquals("展开", again.findViewById<TextView>(R.id.tv_action).text.toString())
        assertEquals(View.GONE, again.findViewById<View>(R.id.video_parent).visibility)
    }
}
