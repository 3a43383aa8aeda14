package com.zaltavia.module_lorrorix

import android.content.Intent
import android.os.Looper
import android.view.View
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The double card's keep page, opened with the card's id as the cash homes open it: its claim takes the card. */
@RunWith(RobolectricTestRunner::class)
class OperationDoublePackageKeepActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("double-openid", "double-unionid", "倍", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    private var controller: ActivityController<*>? = null

    @After
    fun tearDown() {
        // The keep pages share one view model; a page left open would take the next page's answers.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun claimTakesTheDoubleCardOnceItsTaskIsDone() {
        // The card's task was passed on the platform (ZbRoutes.review of its bound order).
        user.completedTasks.add("double_task:" + BackendServer.state.data.obj("double_card").get("id").asString)
        val intent = Intent().putExtra("obj", "1")
        val activity = Robolectric.buildActivity(OperationDoublePackageKeepActivity::class.java, intent).setup().also { controller = it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.findViewById<View>(R.id.fl_acquire).performClick()
        idleUntil { "cash:double" in user.completedTasks }
        assertTrue("cash:double" in user.completedTasks)
        assertEquals(30L, user.cashCents)
    }
}
