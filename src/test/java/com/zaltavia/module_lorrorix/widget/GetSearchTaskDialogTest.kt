package com.zaltavia.module_lorrorix.widget

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import task.config.TaskType
import zaltavia.server.BackendServer

/**
 * The search-task offer dialog, shown for a luck-bag rule: it offers one task of the stand-in's list for
 * that rule (ASO search tasks for TASK8, crowdsourcing tasks for TASK7), its start button opens that
 * task's detail screen, and once it closes it posts the refresh event (6008) the luck-bag screens wait for.
 */
@RunWith(RobolectricTestRunner::class)
class GetSearchTaskDialogTest {

    /** The stand-in's ASO tasks (aso_tasks) and crowdsourcing tasks (zb_tasks): title to id, app name, price and duration. */
    private val tasks = mapOf(
        "应用商店搜索下载记账本" to listOf("601", "记账本", "1.20", ""),
        "应用商店搜索下载天气助手" to listOf("602", "天气助手", "0.80", ""),
        "下载阅读App注册" to listOf("501", "阅读App", "1.50", "10分钟"),
        "关注公众号" to listOf("502", "微信", "0.50", "5分钟"),
        "试玩小游戏" to listOf("503", "小游戏", "3.00", "30分钟")
    )

    private val events = ArrayList<Int>()

    @Subscribe
    fun onEvent(event: EventMessage<*>) {
        events += event.code
    }

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // ActivityStack keeps the first Application and the screens in static fields: point it at this
        // test's Application, so the detail screens the start button opens are recorded for this test.
        app.runtime.ActivityStack.getActivities().clear()
        app.runtime.ActivityStack::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        app.runtime.ActivityStack.init(RuntimeEnvironment.getApplication())
        val user = StandIn.login("o-getsearch", "u-getsearch", "搜索")
        TokenManager.saveZBToken(TokenManager.getToken())
        TokenManager.saveUserID(user.id.toInt())
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun showFor(ruleId: Int): android.app.Dialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GetSearchTaskDialog(activity).show(ruleId)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        idleUntil { dialog.findViewById<TextView>(R.id.item_name).text.isNotEmpty() }
        return dialog
    }

    @Test
    fun asoRuleOffersAStandInSearchTaskAndStartOpensItsAsoDetails() {
        val dialog = showFor(TaskType.TASK8.rule_id)
        val title = dialog.findViewById<TextView>(R.id.item_name).text.toString()
        val task = tasks[title]
        assertTrue("offered $title", task != null)
        assertEquals(task!![1], dialog.findViewById<TextView>(R.id.item_brand).text.toString())
        assertEquals("+${task[2]}元", dialog.findViewById<TextView>(R.id.item_price).text.toString())

        dialog.findViewById<View>(R.id.btn_start_task).performClick()
        val started = StandIn.nextStarted()!!
        assertEquals("com.yj.zbsdk.module.aso.ASO_TaskDetailsActivity", started.component!!.className)
        assertEquals(task[0], started.getStringExtra("id"))

        dialog.findViewById<View>(R.id.btnDismiss).performClick()
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf(6008), events)
    }

    @Test
    fun crowdsourcingRuleOffersAStandInTaskWithItsPriceAndStartOpensItsDetails() {
        val dialog = showFor(TaskType.TASK7.rule_id)
        val title = dialog.findViewById<TextView>(R.id.item_name).text.toString()
        val task = tasks[title]
        assertTrue("offered $title", task != null)
        assertEquals("平均用时${task!![3]}", dialog.findViewById<TextView>(R.id.item_brand).text.toString())
        assertEquals("+${task[2]}元", dialog.findViewById<TextView>(R.id.item_price).text.toString())

        dialog.findViewById<View>(R.id.btn_start_task).performClick()
        val started = StandIn.nextStarted()!!
        assertEquals("com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity", started.component!!.className)
        assertEquals(task[0], started.getStringExtra("id"))
    }

    @Test
    fun asoRuleWithoutSearchTasksFallsBackToMoku() {
        // Without ASO tasks the stand-in's ASO list holds the CPA and game tasks only (types 3 and 4), none of type 2.
        BackendServer.state.data.root.remove("aso_tasks")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-getsearch")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GetSearchTaskDialog(activity).show(TaskType.TASK8.rule_id)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()

        // Moku's list holds no keyword task either, so the dialog says there is none and closes.
        val none = "暂时无" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
        idleUntil { ShadowToast.getTextOfLatestToast() == none }
        assertEquals(none, ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }
}
