/*
 * Logs a user in with appId 0 and saves the user's id in TokenManager. It then fills
 * RealNameActivity's name, ID-number and phone fields, asks for an SMS code and submits it. The
 * code the page triggers is read back from user.smsCodes on the server, keyed by the phone number,
 * and the verification shows as user.auth becoming 1.
 */
package com.zaltavia.module_mine.activity

import android.widget.EditText
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The real-name page the mine pages open: the SMS code sent to the phone verifies the user. */
@RunWith(RobolectricTestRunner::class)
class RealNameActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("rn-openid", "rn-unionid", "实名", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    @Test
    fun smsCodeSentToThePhoneVerifiesTheUser() {
        val activity = Robolectric.buildActivity(RealNameActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_name).setText("张三")
        activity.findViewById<EditText>(R.id.et_identify_num).setText("11010519491231002X")
        activity.findViewById<EditText>(R.id.et_phone_num).setText("13800138000")
        activity.findViewById<TextView>(R.id.tv_acquire_code).performClick()
        // The code appears in smsCodes only after the request is handled, so the test waits before
        // it reads the code for the phone it typed.
        idleUntil { user.smsCodes["13800138000"] != null }

        activity.findViewById<EditText>(R.id.et_sms_code).setText(user.smsCodes["13800138000"])
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
        // Submitting is handled after the click returns, so the test waits for auth to reach 1
        // before it asserts.
        idleUntil { user.auth == 1 }
        assertEquals(1, user.auth)
    }
}
