/*
 * Checks that SkinSign3Activity hosts the sign page fragment and that its video-earn entry pays. A
 * user is logged in on a started BackendServer, its id is saved in TokenManager and a reward video
 * code is registered. After the click, the test waits for CoinDialog to show and compares the
 * user's coins before and after.
 */
package com.zaltavia.module_mine.activity

import android.os.Looper
import android.widget.TextView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.OperationSignPackageFragment
import com.app.common.dialog.CoinDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/** The skin mine page's sign-in page hosts the sign page, whose video-earn entry pays the stand-in's award. */
@RunWith(RobolectricTestRunner::class)
class SkinSign3ActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun hostsTheSignPageThatPays() {
        BackendServer.start()
        FreshApp.apply()
        val user = StandIn.login("skinsign3-openid", "skinsign3-unionid", "签到三", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
        // CoinDialog.dialog is a shared static field, so it is cleared first; the wait below then
        // sees only a dialog shown by this click.
        CoinDialog.dialog = null
        StandIn.rewardVideoCode("9001")
        val activity = Robolectric.buildActivity(SkinSign3Activity::class.java).setup().get()
        // Half a second of main-looper time lets the fragment attach before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val page = activity.supportFragmentManager.findFragmentByTag(OperationSignPackageFragment::class.java.canonicalName)
        assertTrue(page is OperationSignPackageFragment)

        // user is the server's own record, so its coins can be read again after the click to see
        // the payment.
        val before = user.coins
        page!!.requireView().findViewById<TextView>(R.id.tv_acquire_spz).performClick()
        idleUntil { CoinDialog.dialog?.isShowing == true }
        assertTrue(user.coins > before)
    }
}
