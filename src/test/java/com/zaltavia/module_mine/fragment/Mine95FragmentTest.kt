/*
 * setUp creates a user straight on BackendServer.state, credits 300 coins and one completed task
 * worth 1250, and saves the token. It then hosts the MineFragment95 fragment and waits for the
 * nickname, so each test starts from a loaded page. The tests then either read the shown values or
 * click the publish row.
 */
package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer

/** The user centre /moduleMine/MineFragment95: nickname, balance and coins of the stand-in's user. */
@RunWith(RobolectricTestRunner::class)
class Mine95FragmentTest {

    private lateinit var host: AppCompatActivity

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Nothing here sets the user's auth, and the publishing test relies on that to get the
        // real-name dialog.
        val login = BackendServer.state.login("openid-mine95", "union-mine95", "小冯", "", 1, 1, null)
        BackendServer.state.addCoins(login.user!!, 300)
        // The completed task's 1250 is what the page shows as the balance 12.50 (1250 / 100). The
        // 300 coins appear unchanged in tv_coins.
        BackendServer.state.completeTask(login.user!!, "task-mine95", 1250)
        TokenManager.saveToken(login.token)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.MineFragment95().createFragment()).commitNow()
        idleUntil { host.findViewById<TextView>(R.id.tv_nickname).text.isNotEmpty() }
    }

    @Test
    fun showsNicknameBalanceAndCoins() {
        assertEquals("小冯", host.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("12.50", host.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals("300", host.findViewById<TextView>(R.id.tv_coins).text.toString())
    }

    @Test
    fun publishingWithoutRealNameAsksForItFirst() {
        host.findViewById<View>(R.id.ll_fbxs).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
