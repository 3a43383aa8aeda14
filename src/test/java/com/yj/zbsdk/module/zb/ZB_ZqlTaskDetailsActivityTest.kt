package com.yj.zbsdk.module.zb

import android.content.Intent
import android.net.Uri
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** The task details page: an address its page hands the "native" bridge opens only where a browser link may go. */
@RunWith(RobolectricTestRunner::class)
class ZB_ZqlTaskDetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun anAddressThePageOpensGoesOnlyToBrowsableScreens() {
        ZbSession.login()
        val intent = Intent(RuntimeEnvironment.getApplication(), ZB_ZqlTaskDetailsActivity::class.java)
            .putExtra("title", "任务详情").putExtra("url", BackendServer.url + "/")
        val details = Robolectric.buildActivity(ZB_ZqlTaskDetailsActivity::class.java, intent).setup().get()

        val bridge = shadowOf(details.webView).getJavascriptInterface("native")
        // Reflection calls GotoWithOpenURL by name, because the shadow hands the bridge back as a
        // plain object.
        bridge.javaClass.getMethod("GotoWithOpenURL", String::class.java).invoke(bridge, "weixin://dl/scan")

        val opened = shadowOf(details).nextStartedActivity
        assertEquals(Uri.parse("weixin://dl/scan"), opened.data)
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
