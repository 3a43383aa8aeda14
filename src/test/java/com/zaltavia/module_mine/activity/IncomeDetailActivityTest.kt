/*
 * Logs a user in through StandIn.rule and StandIn.login, records coin or cash changes for that
 * user on BackendServer.state, then opens IncomeDetailActivity on one tab and reads the amounts
 * its records fragment lists. The tab index goes in RouteNavigator.KEY_OBJ, and the fragment is
 * found by the tag income_records_ followed by that index. amounts lays the list out first so that
 * its rows exist before tv_amount is read.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The income detail lists the user's coin and cash changes that the backend stand-in recorded, newest first. */
@RunWith(RobolectricTestRunner::class)
class IncomeDetailActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("openid-income", "union-income", "小周")
    }

    /**
     * A RecyclerView makes child rows only after measure and layout, and the 1080 by 1920 box
     * limits which rows become children, so only those rows are read.
     */
    private fun amounts(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // mapNotNull drops any child that has no tv_amount, so the result holds only the amount
        // texts, in row order.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_amount)?.text?.toString() }
    }

    private fun open(tab: Int): IncomeDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IncomeDetailActivity::class.java).putExtra(RouteNavigator.KEY_OBJ, tab)
        return Robolectric.buildActivity(IncomeDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun coinTabListsTheCoinChangesNewestFirst() {
        BackendServer.state.addCoins(user, 10)
        BackendServer.state.addCoins(user, 25)
        val activity = open(1)
        val list = activity.supportFragmentManager.findFragmentByTag("income_records_1")!!.requireView().findViewById<RecyclerView>(R.id.recycle)
        // The records load after setup returns, so the test waits until the adapter holds items
        // before it reads the rows.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The coins were added as 10 and then 25, and they list as +25 then +10, so the newest
        // change comes first.
        assertEquals(listOf("+25", "+10"), amounts(list))
    }

    @Test
    fun cashTabListsTheCashTasksPaidInYuan() {
        BackendServer.state.completeTask(user, "task-a", 150)
        BackendServer.state.completeTask(user, "task-b", 5)
        val activity = open(0)
        val list = activity.supportFragmentManager.findFragmentByTag("income_records_0")!!.requireView().findViewById<RecyclerView>(R.id.recycle)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Cash is recorded in cents and shown in yuan with two decimals: 5 becomes +0.05 and 150
        // becomes +1.50. task-b was completed later, so it is listed first.
        assertEquals(listOf("+0.05", "+1.50"), amounts(list))
    }
}
