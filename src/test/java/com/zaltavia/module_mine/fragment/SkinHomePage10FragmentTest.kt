/*
 * Checks the skin-10 home from its provider: the tv1 and tv5 labels are filled from the skin
 * config, and tapping tv_go_sign turns 去签到 into 已签到. The tap must also make BackendServer.state
 * record today in the user's signDays and add coins. setUp logs the user in before hosting the
 * page, so the page loads that user's sign-in state. A second test taps the signed button again.
 */
package com.zaltavia.module_mine.fragment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The skin-10 home /moduleMine/SkinHomePage10: its menu from the stand-in's skin config and signing in (its bubble: SkinHomePagesTest). */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage10FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    private lateinit var page: Fragment
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        user = StandIn.login("openid-skin10", "union-skin10", "小十")
        page = StandIn.host(com.app.mine.provider.SkinHomePage10().createFragment(), AppCompatActivity::class.java)
    }

    private fun view(id: Int) = page.requireView().findViewById<TextView>(id)

    @Test
    fun showsTheSkinMenuAndSignsIn() {
        val sign = view(R.id.tv_go_sign)
        val menu = view(R.id.tv1)
        // the sign-in state and the menu come from two requests
        idleUntil { sign.text.toString() == "去签到" && menu.text.isNotEmpty() }
        assertEquals("领金币", view(R.id.tv1).text.toString())
        assertEquals("试玩", view(R.id.tv5).text.toString())
        // before is read only after both requests have landed, so any rise in coins comes from the
        // tap.
        val before = user.coins

        sign.performClick()
        idleUntil { sign.text.toString() == "已签到" }
        assertTrue(BackendServer.state.today() in user.signDays)
        assertTrue(user.coins > before)
    }

    @Test
    fun theSignedInButtonPaysNoSecondTime() {
        val sign = view(R.id.tv_go_sign)
        idleUntil { sign.text.toString() == "去签到" }
        sign.performClick()
        idleUntil { sign.text.toString() == "已签到" }
        val after = user.coins

        sign.performClick()
        // This wait can only end early if the coins change. After the bound it returns false, and
        // the asserts then show that the second tap paid nothing and left a single sign day.
        idleUntil(3_000) { user.coins != after }
        assertEquals(after, user.coins)
        assertEquals(1, user.signDays.size)
    }
}
