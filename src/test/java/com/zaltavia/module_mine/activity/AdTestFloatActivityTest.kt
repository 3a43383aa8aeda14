/*
 * Two checks of AdTestFloatActivity. With a ZbSession login, its create step adds at least one
 * view to the window manager, and finishing then pausing removes exactly one. With the IMEI in
 * AppConfig cleared, it finishes during create and toasts "请先登录". Views are counted through the
 * window manager's Robolectric shadow, before and after.
 */
package com.zaltavia.module_mine.activity

import android.content.Context
import android.view.WindowManager
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.FreshApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import zaltavia.server.BackendServer

/** The float test page of a logged-in task-platform user floats its view while open and removes it when it finishes. */
@RunWith(RobolectricTestRunner::class)
class AdTestFloatActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun floatShowsAndLeavesWithThePage() {
        BackendServer.start()
        FreshApp.apply()
        ZbSession.login("float-user")
        val controller = Robolectric.buildActivity(AdTestFloatActivity::class.java).create()
        val wm = controller.get().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val shadow = Shadow.extract<ShadowWindowManagerImpl>(wm)
        // The count taken after create is the baseline. The later check therefore needs the page
        // to remove exactly one view, not all of them.
        val floats = shadow.views.size
        assertTrue(floats >= 1)
        controller.start().resume()
        // finish comes before pause, so the float must already be gone when pause returns and the
        // count is read.
        controller.get().finish()
        controller.pause()
        assertEquals(floats - 1, shadow.views.size)
    }

    @Test
    fun withoutTaskPlatformLoginThePageCloses() {
        FreshApp.apply()
        // The platform token outlives a test in AppConfig's instance: start this one logged out.
        app.runtime.AppConfig.getInstance().setImei("")
        val activity = Robolectric.buildActivity(AdTestFloatActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }
}
