package com.zaltavia.module_lorrorix.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.route.OperationSignPackage2Fragment as OperationSignPackage2FragmentRoute
import com.app.common.dialog.CoinDialog
import com.base.data.config.AdConfigProvider
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The second sign page, opened through its route provider: its video-earn entry pays the stand-in's award. */
@RunWith(RobolectricTestRunner::class)
class OperationSignPackage2FragmentTest {

    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("signpage2-openid", "signpage2-unionid", "签到", "", 1, 0, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(user.id.toInt())
        CoinDialog.dialog = null
        // The ad config the app caches at start: the rewarded-video code the page plays.
        SPUtils.getInstance().put(
            AdConfigProvider.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun videoEarnPaysTheServedAward() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationSignPackage2FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val before = user.coins
        fragment.requireView().findViewById<TextView>(R.id.tv_acquire_spz).performClick()
        idleUntil { CoinDialog.dialog?.isShowing == true }

        val paid = user.coins - before
        assertTrue("the stand-in paid coins", paid > 0)
        val shown = CoinDialog.dialog!!.findViewById<TextView>(com.zaltavia.view.R.id.tv_coin)!!.text.toString()
        assertEquals("+$paid", shown)
    }
}
