/*
 * Checks the ringtone challenge screen's tiers against values stored in SPUtils. Each test writes
 * the right-answer count, and in one case the current level, then opens the screen by route and
 * reads the tier views and the result of tapping go. FreshApp.apply() runs before and after every
 * test around these writes.
 */
package com.zaltavia.module_bells

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.FreshApp
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The ringtone challenge opened by its route: tiers show the right-answer count; a level past the questions is refused. */
@RunWith(RobolectricTestRunner::class)
class Skin4BellsChallengeTest {

    @Before
    fun setUp() = FreshApp.apply()

    @After
    fun tearDown() = FreshApp.apply()

    /**
     * Route navigation followed by creation of the started activity; the !! throws if the route
     * started nothing.
     */
    private fun open(): Skin4BellsChallengeActivity {
        ARouter.getInstance().build("/moduleCoreBells/Skin4BellsChallengeActivity").navigation()
        return ContentProduct.open(ContentProduct.nextStarted()!!)
    }

    @Test
    fun tiersFollowTheRightAnswersAndALevelPastTheQuestionsIsRefused() {
        // With 7 right answers, tier two shows complete and tier three does not, so tier two's
        // target is at most 7 and tier three's is above it.
        SPUtils.getInstance().put("skin4_ring_right_gradle", 7)
        val challenge = open()
        assertEquals(View.VISIBLE, challenge.findViewById<View>(R.id.iv2_complete).visibility)
        assertEquals(View.GONE, challenge.findViewById<View>(R.id.iv3_complete).visibility)
        assertEquals("7", challenge.findViewById<TextView>(R.id.tv_current3).text.toString())
        // Tapping go on tier three at the stored level finishes the challenge screen.
        challenge.findViewById<View>(R.id.iv3_go).performClick()
        assertTrue(challenge.isFinishing)

        // The shipped file holds three questions, so level 4 cannot start.
        SPUtils.getInstance().put("skin4_ring_current_gradle", 4)
        // A second screen is opened after the level is set to 4, so it reads the new level.
        val busy = open()
        busy.findViewById<View>(R.id.iv3_go).performClick()
        assertEquals("系统繁忙，稍后再试", ShadowToast.getTextOfLatestToast())
        // Refused with the busy toast, and the screen stays open.
        assertFalse(busy.isFinishing)
    }

    @Test
    fun aTierWhoseTargetIsReachedShowsComplete() {
        // 10 right answers reach tier three's target: the complete mark shows and its go button is
        // hidden.
        SPUtils.getInstance().put("skin4_ring_right_gradle", 10)
        val challenge = open()
        assertEquals(View.VISIBLE, challenge.findViewById<View>(R.id.iv3_complete).visibility)
        assertEquals(View.GONE, challenge.findViewById<View>(R.id.iv3_go).visibility)
    }
}
