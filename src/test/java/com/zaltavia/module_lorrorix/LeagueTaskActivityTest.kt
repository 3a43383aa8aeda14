/*
 * Checks the league task page's iv1 tile against ConfigManager.mogu_key. A BackendServer login
 * supplies the token and user id, which are saved through TokenManager. The tile is then clicked
 * first with an empty key and then with a set one. MokuHelper.getOptions() is snapshotted before
 * the first click, so the test can show that the refused click left the options unchanged. The
 * second click then writes the user id and the key into them.
 */
package com.zaltavia.module_lorrorix

import android.os.Looper
import android.view.View
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer

/** The league task page's user task wall: refused while the app has no wall key, opened for the user once it has one. */
@RunWith(RobolectricTestRunner::class)
class LeagueTaskActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun userTaskWallNeedsTheAppKey() {
        val login = BackendServer.state.login("o-league", "u-league", "联盟", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())
        // The key is cleared explicitly so that the first click takes the no-key path.
        ConfigManager.mogu_key = ""
        val before = MokuHelper.getOptions()

        val activity = Robolectric.buildActivity(LeagueTaskActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv1).performClick()
        // Idling lets the click's toast and any work it posted land before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("功能正在开发中，请敬请期待", ShadowToast.getTextOfLatestToast())
        assertEquals(before, MokuHelper.getOptions())

        ConfigManager.mogu_key = "moku-key"
        activity.findViewById<View>(R.id.iv1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // userId is compared as a string, though the same id was saved as an Int above.
        assertEquals(login.user!!.id.toString(), MokuHelper.getOptions().getString("userId"))
        assertEquals("moku-key", MokuHelper.getOptions().getString("appSecret"))
    }
}
