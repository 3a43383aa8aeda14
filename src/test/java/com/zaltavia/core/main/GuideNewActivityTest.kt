/*
 * Builds the guide screen on an app whose stores FreshApp has emptied, so no token is saved. It
 * searches the banner's view tree for visible start buttons: none on the first page, exactly one
 * once the pager moves to the last. The tap is then checked through the SP store, the start
 * Robolectric recorded and the screen's finishing flag.
 */
package com.zaltavia.core.main

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.stx.xhb.androidx.XBanner
import com.zaltavia.module_login.activivty.LoginActivity2
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The guide's last page has the start button: it stores guide_yes and, with no token, asks for the login route. */
@RunWith(RobolectricTestRunner::class)
class GuideNewActivityTest {

    /**
     * Walks the whole tree depth first. Pages the banner keeps built but whose button is hidden
     * add nothing.
     */
    private fun visibleStartButtons(view: View): List<View> = when {
        view.id == R.id.guide_btn && view.visibility == View.VISIBLE -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleStartButtons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startButtonOnTheLastPageGoesToLogin() {
        FreshApp.apply()
        val activity = Robolectric.buildActivity(GuideNewActivity::class.java).setup().get()
        val banner = activity.findViewById<XBanner>(R.id.xbanner)
        assertEquals(3, banner.realCount)
        assertTrue(visibleStartButtons(banner).isEmpty())

        // Index 2 is the last of the three pages. Idling lets the banner finish the page change
        // before the search.
        banner.viewPager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        visibleStartButtons(banner).single().performClick()

        assertTrue(SPUtils.getInstance().get("guide_yes", false))
        val app = RuntimeEnvironment.getApplication() as Application
        assertEquals(LoginActivity2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
