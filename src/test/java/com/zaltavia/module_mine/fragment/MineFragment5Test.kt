/*
 * Each test starts with a user logged in through StandIn and the fragment from MineFragment5
 * hosted in a plain AppCompatActivity. The first test waits for the name and compares the page
 * with the user the server finds by the saved token. The other two click a row and read the next
 * started activity from the Robolectric application shadow.
 */
package com.zaltavia.module_mine.fragment

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_login.activivty.LoginActivity2
import com.zaltavia.module_mine.activity.IncomeDetailActivity
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** The mine page of the navigation config (/moduleMine/MineFragment5) for a logged-in user of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineFragment5Test {

    private lateinit var host: AppCompatActivity

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        StandIn.login("openid-mine5", "union-mine5", "小林")
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = com.app.mine.provider.MineFragment5().createFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    private fun text(id: Int) = host.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheUserTheStandInKnows() {
        idleUntil { text(R.id.tv_name).isNotEmpty() }
        val user = BackendServer.state.userByToken(TokenManager.getToken())!!
        assertEquals("小林", text(R.id.tv_name))
        assertEquals("ID：${user.id}", text(R.id.tv_id))
        // tv_bsn shows the id zero-padded to eight digits, so id 42 reads 00000042.
        assertEquals("%08d".format(user.id), text(R.id.tv_bsn))
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_info).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.tv_login).visibility)
    }

    @Test
    fun logoutClearsTheTokenAndOpensTheLogin() {
        host.findViewById<View>(R.id.tv_logout).performClick()
        // The click clears the token synchronously, while the login page may start only after
        // later main-looper work, hence the wait that follows.
        assertEquals("", TokenManager.getToken())
        val app = RuntimeEnvironment.getApplication() as Application
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is read once per poll and kept
        // in next.
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(LoginActivity2::class.java.name, next!!.component!!.className)
    }

    @Test
    fun accountRowOpensTheIncomeDetailThroughItsRoute() {
        host.findViewById<View>(R.id.ll_my_account).performClick()
        // Here the intent is read at once, so the route must start the activity during the click.
        // RouteNavigator.KEY_OBJ carries the value 1 that the row passes.
        val next = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity
        assertEquals(IncomeDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra(RouteNavigator.KEY_OBJ, -1))
    }
}
