/*
 * Checks that SuggestionActivity sends typed feedback to BackendServer for the logged-in user and
 * then finishes. It also checks that an empty submit neither sends nor closes the page. The user
 * record comes from StandIn.login in setUp, and its suggestions list is where the feedback the
 * server received is read back.
 */
package com.zaltavia.module_mine.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** Feedback from the mine page reaches the backend stand-in for the logged-in user; an empty one is not sent. */
@RunWith(RobolectricTestRunner::class)
class SuggestionActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("openid-suggest", "union-suggest", "小陈")
    }

    @Test
    fun submittedFeedbackReachesTheServerAndClosesThePage() {
        val activity = Robolectric.buildActivity(SuggestionActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("提现到账太慢")
        activity.findViewById<View>(R.id.tv_submit).performClick()
        // Finishing follows the submit, so the test waits on it before reading the server record.
        idleUntil { activity.isFinishing }
        assertEquals(listOf("提现到账太慢"), user.suggestions)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyFeedbackIsNotSent() {
        val activity = Robolectric.buildActivity(SuggestionActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_submit).performClick()
        // Nothing is awaited here, so a full second of looper time gives any request a chance to
        // run before its absence is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(user.suggestions.isEmpty())
        assertFalse(activity.isFinishing)
    }
}
