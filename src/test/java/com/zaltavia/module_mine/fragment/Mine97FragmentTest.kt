/*
 * Creates a user directly on BackendServer.state with 1234 coins and saves its token. It then
 * hosts the MineFragment97 fragment in a plain AppCompatActivity and checks the texts once the
 * nickname has loaded.
 */
package com.zaltavia.module_mine.fragment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The user centre /moduleMine/MineFragment97: nickname, invite id and coin balance of the stand-in's user. */
@RunWith(RobolectricTestRunner::class)
class Mine97FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsTheUserAndTheCoinBalance() {
        val login = BackendServer.state.login("openid-mine97", "union-mine97", "小郑", "", 1, 1, null)
        BackendServer.state.addCoins(login.user!!, 1234)
        TokenManager.saveToken(login.token)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.MineFragment97().createFragment()).commitNow()
        idleUntil { host.findViewById<TextView>(R.id.tv_nickname).text.isNotEmpty() }
        assertEquals("小郑", host.findViewById<TextView>(R.id.tv_nickname).text.toString())
        // The invite text is built from the user's numeric id, not from an invite code.
        assertEquals("邀请码:${login.user!!.id}", host.findViewById<TextView>(R.id.tv_userId).text.toString())
        // On this page the balance is the coin count itself, shown with two decimals: 1234 coins
        // give 1234.00.
        assertEquals("1234.00", host.findViewById<TextView>(R.id.tv_balance).text.toString())
    }
}
