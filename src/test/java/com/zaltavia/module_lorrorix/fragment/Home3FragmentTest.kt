/*
 * Checks Home3Fragment's header and tabs for a user who logged in with an openid and has 120 cents
 * of cash. The test logs in directly on BackendServer.state, saves the token and user id, and
 * hosts the fragment through StandIn.host. It then advances the main looper until three tab
 * fragments exist and the balance text is filled, for at most 15 seconds. The views and
 * Home3Fragment.newUserVideo1 are compared with the same server data.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/** The task home of the third kind: its tabs and the user's values come from the stand-in's indexV3 and baseInfo. */
@RunWith(RobolectricTestRunner::class)
class Home3FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Gives the app a fixed ANDROID_ID, so any device id it reads is the same on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-home3")
    }

    @Test
    fun homeShowsTheStandInsTabsAndBalance() {
        val state = BackendServer.state
        // The first argument is a non-empty openid, which goes with the hidden bind box asserted
        // below.
        val login = state.login("o-home3", "u-home3", "home3", "", 1, 1, null)
        login.user!!.cashCents = 120
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())

        val fragment = StandIn.host(Home3Fragment.newInstance())
        // The loop stops when both conditions hold or after 15 s; if the deadline passed, the
        // asserts below fail with the actual values.
        val end = System.currentTimeMillis() + 15_000
        while (!(fragment.fragments.size == 3 && fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.isNotEmpty()) &&
            System.currentTimeMillis() < end) {
            // Advances the main looper by 200 ms of Robolectric time, then sleeps 20 ms of real
            // time so work on other threads can post its results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }

        val view = fragment.requireView()
        assertEquals("1.20", view.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals("ID：${login.user!!.id}", view.findViewById<TextView>(R.id.tv_ueser_id).text.toString())
        // Logged in with WeChat: the bind box stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.box_new_task).visibility)
        // Suffix added to each tab label, built with the same helper, so the expected labels need
        // no literal suffix.
        val task = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
        val box = view.findViewById<LinearLayout>(R.id.sc_box)
        assertEquals(listOf("搜索$task", "试玩$task", "众包$task"),
            (0 until box.childCount).map { box.getChildAt(it).findViewById<TextView>(R.id.tab_tv_one).text.toString() })
        assertTrue(fragment.fragments[0] is SearchTaskFragment2)
        assertTrue(fragment.fragments[1] is DemoTaskFragment)
        assertTrue(fragment.fragments[2] is CrowdsourcingTaskFragment)
        // After loading, the companion field newUserVideo1 equals the first entry of
        // earn_course_videos.
        assertEquals(state.data.array("earn_course_videos")[0].asString, Home3Fragment.newUserVideo1)
    }
}
