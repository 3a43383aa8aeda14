/*
 * The first test drives LoginActivity2 end to end. An unticked click stores nothing, while a
 * ticked click stores a token and the navigation config and starts MainActivity. That MainActivity
 * intent is then built, and its tabs are checked by their main_tab_N fragment tags. The second
 * test sets up a LoginActivity2, reads SDKManager's device info, and binds a different WeChat
 * account to that device on the server. A fresh login activity must then show that account on
 * screen, and in a dialog after a ticked click. All waiting on replies goes through idleUntil.
 */
package com.zaltavia.module_login.activivty

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.yj.zbsdk.SDKManager
import com.zaltavia.core.main.MainActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.fragment.OperationHomeFragment
import com.zaltavia.module_mine.fragment.MineFragment5
import com.zaltavia.module_login.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer

/**
 * WeChat login against the backend stand-in: the token and the navigation config are stored, then the main
 * screen opens on the home tab the config names, and its mine tab shows the user the stand-in holds; on a device another WeChat account is bound to, that account is shown and no one logs in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun agreedWechatLoginOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(LoginActivity2::class.java).setup().get()
        val login = activity.findViewById<View>(R.id.iv_login_btn)
        login.performClick()
        // The token is read right after the unticked click, without idling.
        assertEquals("", TokenManager.getToken())

        activity.findViewById<CheckBox>(R.id.cb).isChecked = true
        login.performClick()
        // The ticked click logs in asynchronously, so the test polls until a non-empty token is
        // stored.
        idleUntil { TokenManager.getToken() != "" }
        assertNotEquals("", TokenManager.getToken())

        val app = RuntimeEnvironment.getApplication() as Application
        var next: Intent? = null
        // Each nextStartedActivity read removes the intent, so the poll keeps the one it finds in
        // next.
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // The stored config must be the JSON whose entries carry master_id, like the config the
        // health test sets by hand.
        assertTrue(ConfigManager.config_navigation.contains("master_id"))
        assertTrue(activity.isFinishing)

        // Building MainActivity from the started intent passes its extras to the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // main_tab_0 tags the first tab's fragment, which must be the operation home named by the
        // stored config.
        assertTrue(main.supportFragmentManager.findFragmentByTag("main_tab_0") is OperationHomeFragment)

        // getChildAt(3) is the fourth tab, whose fragment is tagged main_tab_3.
        main.findViewById<ViewGroup>(R.id.main_tab_bar).getChildAt(3).performClick()
        val user = BackendServer.state.userByToken(TokenManager.getToken())!!
        var name: TextView? = null
        // The main_tab_3 fragment may not exist yet or may have no view, so each step of the
        // lookup is null-safe. The poll retries until the name equals the server's nickname for
        // the token.
        idleUntil {
            name = main.supportFragmentManager.findFragmentByTag("main_tab_3")?.view?.findViewById(R.id.tv_name)
            name?.text?.toString() == user.nickname
        }
        assertTrue(main.supportFragmentManager.findFragmentByTag("main_tab_3") is MineFragment5)
        assertEquals(user.nickname, name!!.text.toString())
    }

    @Test
    fun deviceBoundToAnotherWechatShowsThatAccountAndLogsNoOneIn() {
        Robolectric.buildActivity(LoginActivity2::class.java).setup()
        // The device info is read from the SDK after a first login activity has been set up.
        val device = SDKManager.get().deviceInfo
        // Logs another account in on the server with this device info, so the device is bound to
        // an account other than the one the login button uses.
        BackendServer.state.login("o-first", "u-first", "先来的", "", 1, 0, device)

        val activity = Robolectric.buildActivity(LoginActivity2::class.java).setup().get()
        val original = activity.findViewById<View>(R.id.ll_original_wechat)
        // The bound account's block appears only after the activity's own request returns, so the
        // test polls its visibility.
        idleUntil { original.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, original.visibility)

        activity.findViewById<CheckBox>(R.id.cb).isChecked = true
        activity.findViewById<View>(R.id.iv_login_btn).performClick()
        // tv_original_nickname comes from the core module's resources, hence the full R path; the
        // poll waits for a dialog that contains it.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.zaltavia.core.main.R.id.tv_original_nickname) != null }
        val shown = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(com.zaltavia.core.main.R.id.tv_original_nickname)
        assertEquals("先来的", shown.text.toString())
        // Showing the bound account leaves the token empty.
        assertEquals("", TokenManager.getToken())
    }
}
