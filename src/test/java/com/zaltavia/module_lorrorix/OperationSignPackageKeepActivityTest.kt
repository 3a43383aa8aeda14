/*
 * Claims today's sign-in packet on its keep page, then opens the sign-in skin page to check its
 * follow-up button. First, three keep_order entries dated today go into completedTasks: one of
 * type 1 and two of type 2, the same set the cash keep test uses to meet the conditions. The claim
 * then records sign_packet:<today> and pays 30 cents. After that the keep page is destroyed, and
 * the skin page's enlarge tap is expected to refuse with a seconds countdown toast.
 */
package com.zaltavia.module_lorrorix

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
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The sign-in packet's keep page: once the keep conditions are met, its claim takes today's sign-in packet. */
@RunWith(RobolectricTestRunner::class)
class OperationSignPackageKeepActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("signkeep-openid", "signkeep-unionid", "签", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    /**
     * Holds whichever page is open, so tearDown can take it down even after the test swaps pages.
     */
    private var controller: ActivityController<*>? = null

    @After
    fun tearDown() {
        // The keep pages share one view model; a page left open would take the next page's answers.
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun claimTakesTodaysSignInPacket() {
        val today = BackendServer.state.today()
        user.completedTasks.addAll(listOf("keep_order:1:$today:1", "keep_order:2:$today:1", "keep_order:2:$today:2"))
        val activity = Robolectric.buildActivity(OperationSignPackageKeepActivity::class.java).setup().also { controller = it }.get()
        // Idles 1.5 seconds of main-looper time so the page's first loads are in before the claim.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        activity.findViewById<View>(R.id.fl_acquire).performClick()
        idleUntil { "sign_packet:$today" in user.completedTasks }
        assertTrue("sign_packet:$today" in user.completedTasks)
        assertEquals(30L, user.cashCents)

        // Tomorrow's packet can be enlarged only after the rest that follows the claim.
        controller?.pause()?.stop()?.destroy()
        // The controller is replaced so that tearDown destroys the skin page; the keep page was
        // already destroyed just above.
        val sign = Robolectric.buildActivity(OperationSignPackageSkinActivity::class.java).setup().also { controller = it }.get()
        val btn = sign.findViewById<android.widget.TextView>(R.id.tv_btn)
        // Waits until the button shows its enlarge label before tapping.
        idleUntil { btn.text.startsWith("变大") }
        sign.findViewById<View>(R.id.fl_acquire).performClick()
        // orEmpty() turns a missing toast into "", so the assert message and the matcher never get
        // null.
        val toast = ShadowToast.getTextOfLatestToast().orEmpty()
        // The pattern accepts any positive whole number of seconds without a leading zero, e.g.
        // 请5秒后再试, since the time left depends on when the claim landed.
        assertTrue(toast, Regex("请[1-9][0-9]*秒后再试").matches(toast))
    }
}
