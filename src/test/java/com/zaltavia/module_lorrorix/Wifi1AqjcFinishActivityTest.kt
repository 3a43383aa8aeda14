/*
 * Checks the feed ad banner of Wifi1AqjcFinishActivity under two configs. With
 * ad_express_dialog_new stored in SPUtils, holding style 40 with one ad code, the banner is
 * visible with one child. With nothing stored, the banner is gone. Each test idles the main looper
 * after setup so the posted ad work has run before the banner is read.
 */
package com.zaltavia.module_lorrorix

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.zaltavia.core.main.StandIn
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Wi-Fi safety check's finish page: the feed ad shows in its banner, and without an ad code the banner goes. */
@RunWith(RobolectricTestRunner::class)
class Wifi1AqjcFinishActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun feedAdFillsTheBanner() {
        // Put before buildActivity, so the config is in place when the page starts.
        SPUtils.getInstance().put(
            "ad_express_dialog_new",
            """{"styles":[{"style_id":"40","ads":[{"ad_id":"1","code":"feed-1"}]}]}"""
        )
        val activity = Robolectric.buildActivity(Wifi1AqjcFinishActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val banner = activity.findViewById<LinearLayout>(R.id.fl_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // Exactly one child, matching the one ad in the config.
        assertEquals(1, banner.childCount)
    }

    @Test
    fun noAdCodeHidesTheBanner() {
        val activity = Robolectric.buildActivity(Wifi1AqjcFinishActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_banner).visibility)
    }
}
