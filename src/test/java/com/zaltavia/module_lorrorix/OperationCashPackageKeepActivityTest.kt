package com.zaltavia.module_lorrorix

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DoubleClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The cash packet's keep page: its conditions from the stand-in, a watched video counts, the claim pays once they are met. */
@RunWith(RobolectricTestRunner::class)
class OperationCashPackageKeepActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("keep-openid", "keep-unionid", "留", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
        StandIn.rewardVideoCode("9001")
        // The page takes a cash index only a second after the last tap or answer DoubleClick let
        // through, which earlier tests' pages leave behind; the test starts with none.
        DoubleClick::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }

    private var controller: ActivityController<*>? = null

    @After
    fun tearDown() {
        // The keep pages share one view model; a page left open would take the next page's answers.
        controller?.pause()?.stop()?.destroy()
    }

    private fun orders(type: Int) = user.completedTasks.count { it.startsWith("keep_order:$type:") }

    @Test
    fun watchedVideoCountsTowardThePacket() {
        val activity = Robolectric.buildActivity(OperationCashPackageKeepActivity::class.java).setup().also { controller = it }.get()
        val videos = activity.findViewById<LinearLayout>(R.id.ll_step2)
        idleUntil { videos.childCount > 0 }
        assertEquals(2, videos.childCount)
        videos.getChildAt(0).performClick()
        idleUntil { orders(2) == 1 }
        assertEquals(1, orders(2))
    }

    @Test
    fun claimPaysTheCashPacketOnceTheConditionsAreMet() {
        val today = BackendServer.state.today()
        user.completedTasks.addAll(listOf("keep_order:1:$today:1", "keep_order:2:$today:1", "keep_order:2:$today:2"))
        val activity = Robolectric.buildActivity(OperationCashPackageKeepActivity::class.java).setup().also { controller = it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.findViewById<View>(R.id.fl_acquire).performClick()
        idleUntil { user.cashCents > 0 }
        assertEquals(30L, user.cashCents)
    }

    @Test
    fun claimBeforeTheConditionsPaysNothing() {
        val activity = Robolectric.buildActivity(OperationCashPackageKeepActivity::class.java).setup().also { controller = it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.findViewById<View>(R.id.fl_acquire).performClick()
        val end = System.currentTimeMillis() + 2_000
        idleUntil { System.currentTimeMillis() > end }
        assertEquals(0L, user.cashCents)
    }
}
