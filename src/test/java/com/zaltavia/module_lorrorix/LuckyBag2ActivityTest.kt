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
import org.junit.Assert.assertTrue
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
 * The second lucky-bag page: the first step's button opens its task dialog; once the step's rules
 * are reported done the dialog offers the claim, which pays the bag's cash on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LuckyBag2ActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("bag2-openid", "bag2-unionid", "袋", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    private fun openTaskDialog(page: LuckyBag2Activity): View {
        page.findViewById<View>(R.id.iv_step1_yes).performClick()
        ContentProduct.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById(R.id.btn_acquire)
    }

    @Test
    fun stepIsClaimedFromItsTaskDialogOnceItsRulesAreDone() {
        val page = Robolectric.buildActivity(LuckyBag2Activity::class.java).setup().get()
        ContentProduct.idleUntil { page.findViewById<TextView>(R.id.tv_default_content).text.isNotEmpty() }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_step1_yes).visibility)
        assertEquals(View.GONE, openTaskDialog(page).visibility)
        ShadowDialog.getLatestDialog().dismiss()

        EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        // The page keeps the step of its latest data, so the dialog is opened again until the
        // refreshed step can be claimed.
        val acquire = run {
            var button = openTaskDialog(page)
            ContentProduct.idleUntil {
                if (button.visibility != View.VISIBLE) {
                    ShadowDialog.getLatestDialog().dismiss()
                    button = openTaskDialog(page)
                }
                button.visibility == View.VISIBLE
            }
            button
        }
        assertEquals(View.VISIBLE, acquire.visibility)
        acquire.performClick()
        ContentProduct.idleUntil { user.cashCents > 0 }
        assertEquals(30L, user.cashCents)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }
}
