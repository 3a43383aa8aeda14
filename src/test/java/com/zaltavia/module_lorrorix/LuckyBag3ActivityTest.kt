package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import task.config.TaskType
import zaltavia.server.ServerState

/**
 * The third lucky-bag page: it lists the current bag's rules with its progress, offers the claim
 * only once the rules are reported done, and the claim pays the bag's cash on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LuckyBag3ActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("bag3-openid", "bag3-unionid", "袋", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    @Test
    fun bagIsClaimedOnceItsRulesAreDone() {
        val page = Robolectric.buildActivity(LuckyBag3Activity::class.java).setup().get()
        // The page loads the bags twice (its start and its resume, which shows the spinner); both
        // answers are in before a rule is reported, so neither lands after the reload it causes.
        ContentProduct.idleUntil { page.taskAdapter.data.isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing != true }
        val claim = page.findViewById<TextView>(R.id.tv_acquire_award)
        assertEquals(View.GONE, claim.visibility)
        assertEquals(page.taskAdapter.data.size.toString(), page.findViewById<TextView>(R.id.tv_sum_num).text.toString())
        assertEquals("0", page.findViewById<TextView>(R.id.tv_current_num).text.toString())

        EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        ContentProduct.idleUntil { claim.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, claim.visibility)

        claim.performClick()
        ContentProduct.idleUntil { user.cashCents > 0 }
        assertEquals(30L, user.cashCents)
    }
}
