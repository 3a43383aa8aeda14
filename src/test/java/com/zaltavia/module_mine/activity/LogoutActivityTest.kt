/*
 * Logs a user in directly on BackendServer.state, saves the returned token with TokenManager, then
 * cancels the account through LogoutActivity's button and the confirm dialog it opens. The test
 * then checks three outcomes in turn: the saved token is cleared, the server no longer maps that
 * token to a user, and the next started activity is LoginActivity2.
 */
package com.zaltavia.module_mine.activity

import android.app.Application
import android.content.Intent
import android.view.View
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_login.activivty.LoginActivity2
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer

/** Account cancellation: confirmed, the stand-in ends the session, the token is gone and the login opens. */
@RunWith(RobolectricTestRunner::class)
class LogoutActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun confirmedCancellationEndsTheSessionAndOpensTheLogin() {
        val token = BackendServer.state.login("openid-cancel", "union-cancel", "小吴", "", 1, 1, null).token!!
        TokenManager.saveToken(token)
        val activity = Robolectric.buildActivity(LogoutActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_logout).performClick()
        // The confirm dialog is the latest dialog shown after tv_logout's click, and its tv_yes
        // starts the cancellation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        idleUntil { TokenManager.getToken().isEmpty() }
        assertEquals("", TokenManager.getToken())
        assertNull(BackendServer.state.userByToken(token))
        val app = RuntimeEnvironment.getApplication() as Application
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so the first non-null
        // one is kept in next rather than read a second time.
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(LoginActivity2::class.java.name, next!!.component!!.className)
    }
}
