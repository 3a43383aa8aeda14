/*
 * Exercises Home4Fragment for a user logged in without an openid and holding 250 cents of cash.
 * The shared openHome logs in on BackendServer.state, hosts the fragment in a fresh
 * FragmentActivity and waits for three tab fragments and a balance text. The tests then reach into
 * those tabs: the search tab's course button starts NewsTaskVideo3Activity, the bind dialog binds
 * WeChat on the server, and moving the pager fills the trial and crowdsourcing lists. Each result
 * is polled with idleUntil and compared with the same server data, not with literal values.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.NewsTaskVideo3Activity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.DemoTaskData
import com.zaltavia.utils.ReplaceLetterUtils
import org.junit.Assert.assertEquals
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

/**
 * The task home with the search, trial-play and crowdsourcing tabs: its tabs, course videos and the
 * user's values come from the stand-in's indexV3 and baseInfo; binding WeChat there binds it on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class Home4FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Fixed ANDROID_ID, so any device id the app reads does not change between runs.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-home4")
    }

    /** A user that logged in without WeChat (no openid), with 2.50 yuan of cash. */
    private fun openHome(): Pair<FragmentActivity, Home4Fragment> {
        val state = BackendServer.state
        // The empty openid leaves box_new_task visible and gives the bind test an account with
        // nothing bound yet.
        val login = state.login("", "u-home4", "home4", "", 1, 1, null)
        login.user!!.cashCents = 250
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Home4Fragment.newInstance()
        // commitNow attaches the fragment synchronously, so requireView is usable in the poll that
        // follows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.fragments.size == 3 && fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        // The activity is returned for tests that read the Intents started from it.
        return activity to fragment
    }

    @Test
    fun homeShowsTheStandInsTabsVideosAndBalance() {
        val (activity, fragment) = openHome()
        // The account is looked up again by name because openHome returns only the activity and
        // the fragment.
        val user = BackendServer.state.userByAccount("u-home4")!!
        val view = fragment.requireView()
        // 250 cents are shown as "2.50".
        assertEquals("2.50", view.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals("ID：${user.id}", view.findViewById<TextView>(R.id.tv_ueser_id).text.toString())
        // No WeChat bound yet: the bind box shows.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.box_new_task).visibility)

        // Tabs 1, 2, 3 of the stand-in's order: search, trial play, crowdsourcing.
        val task = ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w")
        val box = view.findViewById<LinearLayout>(R.id.sc_box)
        assertEquals(listOf("搜索$task", "试玩$task", "众包$task"),
            (0 until box.childCount).map { box.getChildAt(it).findViewById<TextView>(R.id.tab_tv_one).text.toString() })
        assertTrue(fragment.fragments[0] is SearchTaskFragment)
        assertTrue(fragment.fragments[1] is DemoTaskFragment)
        assertTrue(fragment.fragments[2] is CrowdsourcingTaskFragment)
        val videos = BackendServer.state.data.array("earn_course_videos").map { it.asString }
        // The three companion video fields must hold the earn_course_videos entries in the same
        // order.
        assertEquals(videos, listOf(Home4Fragment.newUserVideo1, Home4Fragment.newUserVideo2, Home4Fragment.newUserVideo3))

        // The search tab's course bar opens the search course video.
        val search = fragment.fragments[0] as SearchTaskFragment
        // The tab fragment can exist before its view, and the click below needs the view.
        idleUntil { search.view != null }
        search.requireView().findViewById<View>(R.id.btn_jump).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewsTaskVideo3Activity::class.java.name, started.component!!.className)
        // The "obj" extra carries the first course video, the one for search.
        assertEquals(videos[0], started.getSerializableExtra("obj"))
        val player = Robolectric.buildActivity(NewsTaskVideo3Activity::class.java, started).setup().get()
        // The same breadth-first walk as in the other video test, here from the player's decor
        // view down to its first Toolbar.
        val toolbar = generateSequence(listOf(player.window.decorView)) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<Toolbar>().first()
        // The toolbar title is the search label and the tab suffix, followed by a fixed word.
        assertEquals("搜索${task}教程", toolbar.title.toString())
    }

    @Test
    fun searchTabShowsTheStandInsTasksInPlaceOfItsLoadingView() {
        val (_, fragment) = openHome()
        val search = fragment.fragments[0] as SearchTaskFragment
        // The visibility checks only mean something after rows have arrived, so the poll comes
        // first.
        idleUntil { search.adapter.data.isNotEmpty() }
        assertTrue(search.adapter.data.isNotEmpty())
        // Once the task list has come, the loading view gives way to the list.
        val view = search.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.view_init_loading).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.mRecylerview).visibility)
    }

    @Test
    fun bindingWechatFromTheHomeBindsItOnTheStandIn() {
        val (activity, fragment) = openHome()
        val view = fragment.requireView()
        view.findViewById<View>(R.id.btnGoBind).performClick()
        // Idling once lets the bind dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_wechat_bind).performClick()

        val user = BackendServer.state.userByAccount("u-home4")!!
        // Both the server-side binding and the hidden box are awaited, because the box hides only
        // after the home has loaded its index again.
        idleUntil { user.boundOpenid.isNotEmpty() && view.findViewById<View>(R.id.box_new_task).visibility == View.GONE }
        assertTrue(user.boundOpenid.isNotEmpty())
        // The home reloads its index, which now carries the bound openid, and hides the bind box.
        assertEquals(user.boundOpenid, fragment.openId)
        assertEquals(View.GONE, view.findViewById<View>(R.id.box_new_task).visibility)
    }

    @Test
    fun trialAndCrowdsourcingTabsListTheStandInsTasks() {
        val (_, fragment) = openHome()
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.viewpager)
        // Titles of the server's tasks; each tab list is expected to hold one row per task.
        val titles = BackendServer.state.data.array("tasks").map { it.asJsonObject.get("title").asString }

        // The pager is switched to the trial tab before its list is polled.
        pager.currentItem = 1
        val demo = fragment.fragments[1] as DemoTaskFragment
        idleUntil { demo.adapter.data.size == titles.size }
        // Trial rows are compared by taskId, in the server's order.
        assertEquals(BackendServer.state.data.array("tasks").map { it.asJsonObject.get("id").asInt },
            demo.adapter.data.map { (it as DemoTaskData).taskId })

        pager.currentItem = 2
        val crowd = fragment.fragments[2] as CrowdsourcingTaskFragment
        idleUntil { crowd.adapter.data.size == titles.size }
        // Crowdsourcing rows are compared as a set of titles, so their order does not matter.
        assertEquals(titles.toSet(), crowd.adapter.data.map { it.title }.toSet())
        assertEquals(View.VISIBLE, crowd.requireView().findViewById<View>(R.id.mRecylerview).visibility)
    }
}
