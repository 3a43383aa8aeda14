/*
 * Each test seeds the SP store on a fresh app, builds the launcher screen (which must finish at
 * once), and reads the class of the screen it asked to start.
 */
package com.zaltavia.core.main

import android.app.Application
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_login.activivty.LoginActivity2
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's three ways: first run → guide, no token → login, token → main screen. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    private fun launch(): String {
        val activity = Robolectric.buildActivity(LucencyActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        val app = RuntimeEnvironment.getApplication() as Application
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    /**
     * Runs before every test, so the first-run case sees no guide_yes or token left by an earlier
     * test.
     */
    @Before
    fun freshApp() = FreshApp.apply()

    @Test
    fun firstRunOpensTheGuide() {
        assertEquals(GuideNewActivity::class.java.name, launch())
    }

    @Test
    fun noTokenOpensLogin() {
        SPUtils.getInstance().put("guide_yes", true)
        // An empty token is saved rather than none, and must still count as logged out.
        TokenManager.saveToken("")
        assertEquals(LoginActivity2::class.java.name, launch())
    }

    @Test
    fun tokenOpensTheMainScreen() {
        SPUtils.getInstance().put("guide_yes", true)
        TokenManager.saveToken("t-1")
        assertEquals(MainActivity::class.java.name, launch())
    }
}
