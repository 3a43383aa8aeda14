package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The skin-11 home /moduleMine/SkinHomePage11: the sign-in state the stand-in keeps, and signing in from it. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage11_2FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun signsInFromTheHomeOnce() {
        val user = StandIn.login("openid-skin11", "union-skin11", "小拾")
        val page = StandIn.host(com.app.mine.provider.SkinHomePage11().createFragment(), AppCompatActivity::class.java)
        val sign = page.requireView().findViewById<TextView>(R.id.tv_sign)
        idleUntil { sign.text.toString() == "立即签到" }
        assertEquals("立即签到", sign.text.toString())
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.ll1_unsign).visibility)

        sign.performClick()
        idleUntil { BackendServer.state.today() in user.signDays }
        assertTrue(BackendServer.state.today() in user.signDays)
    }
}
