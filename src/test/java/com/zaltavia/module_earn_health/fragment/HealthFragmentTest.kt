/*
 * Each test logs a fresh user into BackendServer.state, stores its token, and sets a navigation
 * config with one entry routed to the earn-health fragment. Views are then read from MainActivity,
 * and idleUntil waits for the count text, which is filled from a backend reply. The first test
 * reports once through the button and checks both the screen and the server's coin total. The
 * second records twenty reports on the server before the screen opens.
 */
package com.zaltavia.module_earn_health.fragment

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.MainActivity
import com.zaltavia.core.main.R
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The earn-health tab of the main screen: the stand-in's health view, and a report that changes it. */
@RunWith(RobolectricTestRunner::class)
class HealthFragmentTest {

    /**
     * This is the server's own record for the user, used to award reports and read coins directly.
     */
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val login = BackendServer.state.login("o-health", "u-health", "健康", "", 1, 1, null)
        user = login.user!!
        // Saving the token makes the app's requests carry this user's login.
        TokenManager.saveToken(login.token!!)
        // A JSON array with a single tab entry whose route names the earn-health fragment.
        ConfigManager.config_navigation =
            """[{"master_id":90,"name":"赚健康","route":"/moduleGameEarnHealth/EarnHealthFragment","sort":1}]"""
    }

    @Test
    fun tabShowsTheHealthViewAndAReportChangesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The count lookup returns an empty string while the view or its text is missing, so the
        // poll keeps waiting while the tab is still being built. The balance lookup is plain
        // because it is only read after the count has appeared.
        val count = { main.findViewById<TextView>(R.id.tv_health_count)?.text?.toString() ?: "" }
        val balance = { main.findViewById<TextView>(R.id.tv_health_balance).text.toString() }
        idleUntil { count().isNotEmpty() }
        // Before any report the count is 0 against a daily limit of 20, each report is worth 10
        // coins, and the balance is 0.
        assertEquals("今日已打卡 0/20 次", count())
        assertEquals("每次打卡 +10 金币", main.findViewById<TextView>(R.id.tv_health_coin).text.toString())
        assertEquals("我的金币 0", balance())

        main.findViewById<View>(R.id.btn_health_report).performClick()
        // One report moves the count from 0 to 1 and the balance from 0 to 10, which matches the
        // 10 coins per report shown earlier.
        idleUntil { count() == "今日已打卡 1/20 次" }
        assertEquals("今日已打卡 1/20 次", count())
        assertEquals("我的金币 10", balance())
        // The same 10 coins must appear on the server's User record, not only on screen.
        assertEquals(10L, user.coins)
    }

    @Test
    fun reportsStopAtTheDailyLimit() {
        // Twenty awards under "health" reach the limit of 20 before the screen opens, so the page
        // must show the stored count instead of starting from zero.
        repeat(20) { BackendServer.state.award(user, "health", null) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.findViewById<TextView>(R.id.tv_health_count)?.text?.isNotEmpty() == true }
        assertEquals("今日已打卡 20/20 次", main.findViewById<TextView>(R.id.tv_health_count).text.toString())
        // At the limit, the report button is disabled.
        assertFalse(main.findViewById<View>(R.id.btn_health_report).isEnabled)
    }
}
