package com.yj.zbsdk.module.aso

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.widget.PhoneStateDialog1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The usage-access tutorial opened from the phone-state dialog: it plays to its end and opens the settings page. */
@RunWith(RobolectricTestRunner::class)
class ASO_PermissionsTipsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        ZbSession.login()
    }

    @Test
    fun tutorialPlaysToItsEndAndOpensTheUsageAccessSettings() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PhoneStateDialog1.show(host)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_go).performClick()
        // The finger pulse restarts from its own end: frames advance only with the clock, as on a device.
        ShadowChoreographer.setPaused(true)
        val tips = ZbSession.started(ASO_PermissionsTipsActivity::class.java)

        // The host draws a frame each 16 ms at that frame's time, as a display does: the scroll and the slide-in run on frames.
        val frame = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        val decor = tips.window.decorView
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(decor)
        val drawingTime = attachInfo.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            drawingTime.setLong(attachInfo, SystemClock.uptimeMillis())
            if (!tips.isFinishing) decor.draw(frame)
        }
        assertTrue(tips.findViewById<CheckBox>(com.yj.zbsdk.R.id.btnSwitch).isChecked)
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(tips).nextStartedActivity.action)
        assertTrue(tips.isFinishing)
    }
}
