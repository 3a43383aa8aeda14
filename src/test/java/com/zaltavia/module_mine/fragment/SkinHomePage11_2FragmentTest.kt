package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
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

/** The skin-11 home /moduleMine/SkinHomePage11: the sign-in state the stand-in keeps, and signing in from it. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage11_2FragmentTest {

    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("openid-skin11", "union-skin11", "小拾", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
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
    fun signsInFromTheHomeOnce() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.SkinHomePage11().createFragment()).commitNow()
        val sign = host.findViewById<TextView>(R.id.tv_sign)
        idleUntil { sign.text.toString() == "立即签到" }
        assertEquals("立即签到", sign.text.toString())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll1_unsign).visibility)

        sign.performClick()
        idleUntil { BackendServer.state.today() in user.signDays }
        assertTrue(BackendServer.state.today() in user.signDays)
    }
}
