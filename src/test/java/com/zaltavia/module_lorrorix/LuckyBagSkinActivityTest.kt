package com.zaltavia.module_lorrorix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import task.config.TaskType
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The lucky-bag page the home floats open: a bag pays its cash once its rules are reported done, not before. */
@RunWith(RobolectricTestRunner::class)
class LuckyBagSkinActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("bag-openid", "bag-unionid", "袋", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    private fun firstButton(activity: LuckyBagSkinActivity): View? {
        val list = activity.findViewById<RecyclerView>(R.id.rvLuckBagTask)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.item_btn_get)
    }

    @Test
    fun bagPaysOnceItsVideoRuleIsDone() {
        val activity = Robolectric.buildActivity(LuckyBagSkinActivity::class.java).setup().get()
        // onResume's refresh (under the loading dialog) has answered before the test acts, so its
        // answer cannot land after the reload the test checks
        idleUntil { activity.taskAdapter.data.isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertFalse(activity.taskAdapter.data[0].can_complete)

        firstButton(activity)!!.performClick()
        // the refused claim's reply (its toast) is in before the rule is reported, else the claim
        // could reach the server after the upload and be paid
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(0L, user.cashCents)

        EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(TaskType.TASK4.rule_id, "")))
        idleUntil { activity.taskAdapter.data.firstOrNull()?.can_complete == true }
        assertTrue(firstButton(activity)!!.isEnabled)

        firstButton(activity)!!.performClick()
        idleUntil { user.cashCents > 0 }
        assertEquals(30L, user.cashCents)
        idleUntil { LuckyBagSkinActivity.completeStep == 1 }
        assertEquals(1, LuckyBagSkinActivity.completeStep)
    }
}
