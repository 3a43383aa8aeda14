/*
 * Drives the skin bounce page's acquire button through each outcome of a claim. Each test starts
 * BackendServer through StandIn, with an optional daily welfare limit, and logs a user in. It then
 * sets the overlay permission through ShadowSettings and clicks iv_acquire. The result shows as
 * the stored key_answer_ttz_ppt_num count, a started settings intent or a toast. tearDown stops
 * BackendServer after every test so the next one can start it again.
 */
package com.zaltavia.module_mine.activity

import android.provider.Settings
import android.view.View
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The skin bounce page: a claim needs the floating-window permission, then asks the stand-in whether today's award is open. */
@RunWith(RobolectricTestRunner::class)
class SkinBubbleTtzActivityTest {

    /**
     * Null keeps the server's daily_limits as they are; a number overwrites only the welfare
     * entry, so 0 refuses any welfare claim that day.
     */
    private fun start(welfareLimit: Int? = null) {
        StandIn.start { if (welfareLimit != null) obj("daily_limits").addProperty("welfare", welfareLimit) }
        StandIn.login("o-b", "u-b", "B", device = "device-b")
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun claimWithPermissionStartsTheAdRound() {
        start()
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(SkinBubbleTtzActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_acquire).performClick()
        // The claim completes asynchronously, so the main looper is run until the count changes
        // rather than asserting straight after the click.
        idleUntil { SPUtils.getInstance().getInt("key_answer_ttz_ppt_num") == 1 }
        assertEquals(1, SPUtils.getInstance().getInt("key_answer_ttz_ppt_num"))
    }

    @Test
    fun claimWithoutPermissionOpensItsSettingsPage() {
        start()
        ShadowSettings.setCanDrawOverlays(false)
        val activity = Robolectric.buildActivity(SkinBubbleTtzActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_acquire).performClick()
        // With the permission denied, the click only launches the overlay permission screen, which
        // Robolectric records as the next started activity.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        // A count of 0 shows the round never began.
        assertEquals(0, SPUtils.getInstance().getInt("key_answer_ttz_ppt_num"))
    }

    @Test
    fun usedUpDayToasts() {
        start(welfareLimit = 0)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(SkinBubbleTtzActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_acquire).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }
        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWaitOfOverAnHourToastsItsHours() {
        StandIn.start()
        // the stand-in's clock stands still, so the wait after a payment stays the reward's whole interval
        BackendServer.stop()
        // The server is restarted so it begins from the edited data, with a clock that always
        // returns 0.
        BackendServer.start(ServerState(BackendServer.state.data.apply {
            // Only the reward whose type_id is 4 gets an interval of 3725 seconds; first throws if
            // no such reward exists.
            obj("welfare").getAsJsonArray("rewards").map { it.asJsonObject }.first { it.get("type_id").asInt == 4 }.addProperty("interval", 3725)
        }, clock = { 0L }))
        val user = StandIn.login("o-b", "u-b", "B", device = "device-b")
        // the bounce award (type 4, kind "welfare") was just paid: count_down 3725 s
        BackendServer.state.award(user, "welfare", null)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(SkinBubbleTtzActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_acquire).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("请休息下") == true }
        // 3725 s splits into 3600 s (1 h), 120 s (2 min) and 5 s, which the page formats as
        // 1:02:05 inside the toast.
        assertEquals("请休息下1:02:05s后再领取", ShadowToast.getTextOfLatestToast())
    }
}
