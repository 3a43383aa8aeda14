/*
 * Hosts the fragment created by AnswerFragment2 in a plain AppCompatActivity and plays one wrong
 * and one right answer against BackendServer.state. setUp keeps the ServerState.User returned by
 * the login. The test therefore reads the coin count straight from the server's record rather than
 * from the UI.
 */
package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The answer tab /moduleMine/AnswerFragment: a wrong answer pays nothing, a right one pays and brings the next question. */
@RunWith(RobolectricTestRunner::class)
class AnswerFragmentTest {

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("openid-answer", "union-answer", "小答")
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's pages register themselves as they open; the plain host does it here.
        ActivityManager.getInstance().addActivity(host)
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.AnswerFragment2().createFragment()).commitNow()
    }

    private fun question() = host.findViewById<TextView>(R.id.tv_question).text.toString()

    @Test
    fun aWrongAnswerPaysNothingAndARightOnePays() {
        idleUntil { question() == "一年有几个季节？" }
        assertEquals("一年有几个季节？", question())

        host.findViewById<View>(R.id.fl_answer2).performClick()
        // Advances the main looper by 500 ms so that work posted by the wrong choice has run
        // before the marker and the coins are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_choice2).visibility)
        assertEquals(0L, user.coins)

        host.findViewById<View>(R.id.fl_answer1).performClick()
        // Both conditions are awaited together: the 15-coin payout on the server record and the
        // next question replacing the text. They may arrive in either order.
        idleUntil { user.coins == 15L && question() == "水在多少摄氏度结冰？" }
        assertEquals(15L, user.coins)
        assertEquals("水在多少摄氏度结冰？", question())
    }
}
