/*
 * Setup stores an empty token, so every TokenManager check starts from the logged-out value. The
 * first test opens the login through ARouter and checks the started intent's class. It then clicks
 * login twice: unticked, the click must leave the token empty and start nothing. Ticked, it must
 * store a token whose server user matches the saved user id, start MainActivity, and finish the
 * login. The second test calls authListener directly with a WeChat result that has no unionid,
 * bypassing the button.
 */
package com.zaltavia.module_login.activivty

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.MainActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_login.R
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import java.time.Duration

/** The older WeChat login (/moduleLogin/main1): refused without the privacy tick, else logged in against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivity1Test {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // The assertions treat the empty string as logged out.
        TokenManager.saveToken("")
    }

    @Test
    fun routeOpensTheLoginThatNeedsThePrivacyTick() {
        val app = RuntimeEnvironment.getApplication() as Application
        ARouter.getInstance().build("/moduleLogin/main1").navigation()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity1::class.java.name, opened.component!!.className)

        // The activity is built from the intent the route started, so whatever the route put on it
        // reaches the activity.
        val activity = Robolectric.buildActivity(LoginActivity1::class.java, opened).setup().get()
        val login = activity.findViewById<View>(R.id.iv_login_btn)
        login.performClick()
        // Two seconds of looper time let any delayed work from the refused click run before the
        // test asserts that nothing happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("", TokenManager.getToken())
        // A null next intent means the refused click started no activity.
        assertNull(shadowOf(app).nextStartedActivity)

        activity.findViewById<CheckBox>(R.id.cb).isChecked = true
        login.performClick()
        idleUntil { TokenManager.getToken() != "" }
        assertNotEquals("", TokenManager.getToken())
        // The saved user id must be the server's id for the saved token; it is converted to Long
        // to compare with that id.
        assertEquals(TokenManager.getToken().let { BackendServer.state.userByToken(it)!!.id }, TokenManager.getUseID().toLong())

        var next: Intent? = null
        // Each nextStartedActivity read removes the intent from Robolectric's queue, so the poll
        // keeps the intent it finds in next.
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun authorizationWithoutUnionidEndsTheLoadingAndLogsNobodyIn() {
        val activity = Robolectric.buildActivity(LoginActivity1::class.java).setup().get()
        // onStart and then onComplete follow the order of an authorization callback; the map
        // carries openid, name and avatar but no unionid.
        activity.authListener.onStart(SHARE_MEDIA.WEIXIN)
        activity.authListener.onComplete(SHARE_MEDIA.WEIXIN, 0,
            mutableMapOf("openid" to "o-no-union", "name" to "无", "profile_image_url" to ""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The latest dialog, the loading shown for the authorization, must be closed even though
        // nobody logged in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("", TokenManager.getToken())
    }
}
