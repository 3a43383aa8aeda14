package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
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

/** The skin-10 home /moduleMine/SkinHomePage10: its menu from the stand-in's skin config, signing in, and a bubble's award. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage10FragmentTest {

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("openid-skin10", "union-skin10", "小十", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.SkinHomePage10().createFragment()).commitNow()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(limitMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + limitMillis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheSkinMenuAndSignsIn() {
        val sign = host.findViewById<TextView>(R.id.tv_go_sign)
        val menu = host.findViewById<TextView>(R.id.tv1)
        // the sign-in state and the menu come from two requests
        idleUntil { sign.text.toString() == "去签到" && menu.text.isNotEmpty() }
        assertEquals("领金币", host.findViewById<TextView>(R.id.tv1).text.toString())
        assertEquals("试玩", host.findViewById<TextView>(R.id.tv5).text.toString())
        val before = user.coins

        sign.performClick()
        idleUntil { sign.text.toString() == "已签到" }
        assertTrue(BackendServer.state.today() in user.signDays)
        assertTrue(user.coins > before)
    }

    @Test
    fun theSignedInButtonPaysNoSecondTime() {
        val sign = host.findViewById<TextView>(R.id.tv_go_sign)
        idleUntil { sign.text.toString() == "去签到" }
        sign.performClick()
        idleUntil { sign.text.toString() == "已签到" }
        val after = user.coins

        sign.performClick()
        idleUntil(3_000) { user.coins != after }
        assertEquals(after, user.coins)
        assertEquals(1, user.signDays.size)
    }

    @Test
    fun aTappedBubblePaysItsAwardAfterTheVideo() {
        idleUntil { host.findViewById<TextView>(R.id.tv_go_sign).text.isNotEmpty() }
        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        val before = user.coins
        host.findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
