/*
 * Drives OperationSignPackageSkinActivity under Robolectric against the BackendServer state. setUp
 * logs a user in through StandIn and saves that user's id in TokenManager before any activity is
 * built, so the page's requests run as that user. One test checks the fresh state: the first big
 * packet is visible with its amount and label, and the second big packet is gone. The other test
 * first marks today's packet task done on the user, then checks the later packet's enlarge button.
 * Both wait with idleUntil for tv_btn to get text, because the page fills in only after its load
 * returns.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The sign-in packet page: the stand-in's three days, today's packet big and its button to take it. */
@RunWith(RobolectricTestRunner::class)
class OperationSignPackageSkinActivityTest {

    /**
     * Set in setUp and read by the second test, which adds to its completed tasks before the
     * activity starts.
     */
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("sign-openid", "sign-unionid", "签", appId = 0)
        // The id is saved as an Int, so the server's Long id must fit in Int range for the page to
        // ask as this user.
        TokenManager.saveUserID(user.id.toInt())
    }

    @Test
    fun todaysPacketIsShownBigAndCanBeTaken() {
        val activity = Robolectric.buildActivity(OperationSignPackageSkinActivity::class.java).setup().get()
        val btn = activity.findViewById<TextView>(R.id.tv_btn)
        // Waiting on the button text works because the layout leaves it empty until the loaded
        // data is bound.
        idleUntil { btn.text.isNotEmpty() }
        assertEquals("立即领取", btn.text.toString())
        assertEquals("0.30", activity.findViewById<TextView>(R.id.tv_package_big_amount1).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_package_big1).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_package_big2).visibility)
        assertEquals("今天可领", activity.findViewById<TextView>(R.id.tv_package_big_btn1).text.toString())
    }

    @Test
    fun afterTodaysPacketTomorrowsCanBeEnlarged() {
        // The key joins sign_packet: with the server state's today value. It is added before
        // buildActivity, so the page's first load already sees today's packet as taken.
        user.completedTasks.add("sign_packet:" + BackendServer.state.today())
        val activity = Robolectric.buildActivity(OperationSignPackageSkinActivity::class.java).setup().get()
        val btn = activity.findViewById<TextView>(R.id.tv_btn)
        idleUntil { btn.text.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_mdz).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_package_small1_1).visibility)
        assertEquals("去变大", activity.findViewById<TextView>(R.id.tv_package_big_btn2).text.toString())
    }
}
