/*
 * Creates a user on BackendServer.state with 460 coins and a completed task worth 725, and saves
 * its token. It then hosts the MineMarketFragment fragment and checks the four texts after the
 * name appears.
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

/** The user centre /moduleMine/MineMarketFragment: nickname, id, balance and coins of the stand-in's user. */
@RunWith(RobolectricTestRunner::class)
class MineMarketFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsTheUsersNameIdBalanceAndCoins() {
        val login = BackendServer.state.login("openid-market", "union-market", "小市", "", 1, 1, null)
        // The ID check below uses this record's id, so it needs no lookup by token.
        val user = login.user!!
        BackendServer.state.addCoins(user, 460)
        // tv_amount shows the task reward in hundredths, so 725 becomes 7.25. The 460 added coins
        // go to tv_coins unchanged.
        BackendServer.state.completeTask(user, "task-market", 725)
        TokenManager.saveToken(login.token)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.MineMarketFragment().createFragment()).commitNow()
        idleUntil { host.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        assertEquals("小市", host.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("ID：${user.id}", host.findViewById<TextView>(R.id.tv_id).text.toString())
        assertEquals("7.25", host.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("460", host.findViewById<TextView>(R.id.tv_coins).text.toString())
    }
}
