/*
 * Drives Home2Fragment inside a bare FragmentActivity under Robolectric, for a logged-in user
 * whose coins, cash, completed tasks and crowdsourcing orders the tests set on BackendServer state
 * before or after opening the home. openHome hosts the fragment and waits until it has five tab
 * fragments and a coin header. taskTab then waits for the first tab's three first-stage rows, and
 * label reads a laid-out row's item_type text. Tests act through adapter click listeners and the
 * host activity. They then poll with idleUntil for both the server-side effect, such as paid cash
 * or the watched flag, and the redrawn labels, because loading and paying finish asynchronously.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_lorrorix.NewsTaskVideoActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.TitleTaskAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.sdk.SdkScreen
import androidx.viewpager.widget.ViewPager
import watch.prefs.WatchPrefs
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import zaltavia.server.ZbRoutes

/**
 * The older phone-earn home: its header, tabs and new-user steps come from the stand-in
 * (makeMoneyNewUserTask/View, baseInfo); a step's video marks it watched, and a claimable step
 * is paid by the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class Home2FragmentTest {

    /**
     * Server-side account created fresh in setUp; tests change its coins, cashCents and
     * completedTasks, and read cashCents afterwards to see what was paid.
     */
    private lateinit var user: ServerState.User
    /**
     * Kept so tearDown can unregister the activity and the video test can pause and resume it; it
     * is null when a test never called openHome.
     */
    private var host: ActivityController<FragmentActivity>? = null

    /**
     * Rule from StandIn under which StandIn.login, StandIn.host and BackendServer.state are used
     * in every test.
     */
    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // TokenManager gets the same id as the server account, so the app-side user id matches the
        // user the tests check.
        user = StandIn.login("o-home2", "u-home2", "home2")
        TokenManager.saveUserID(user.id.toInt())
    }

    @After
    fun tearDown() {
        // Undoes the addActivity done in openHome; nothing happens when no home was opened.
        host?.let { ActivityManager.getInstance().removeActivity(it.get()) }
    }

    private fun openHome(): Home2Fragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host = controller
        ActivityManager.getInstance().addActivity(controller.get())
        val fragment = Home2Fragment.newInstance()
        // commitNow attaches the fragment synchronously, so requireView already works inside the
        // poll on the next line.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Both conditions must hold, so callers can read the header text and fragments[0] through
        // fragments[4] at once.
        idleUntil { fragment.fragments.size == 5 && fragment.requireView().findViewById<TextView>(R.id.tv_coins).text.isNotEmpty() }
        return fragment
    }

    private fun taskTab(home: Home2Fragment): HomeTaskFragment {
        val tab = home.fragments[0] as HomeTaskFragment
        // Three rows are required both in the adapter data and as laid-out children, because label
        // reads child views and data alone would not be enough.
        idleUntil { tab.adapter1.data.size == 3 && tab.adapter1.recyclerView.childCount == 3 }
        return tab
    }

    /**
     * Reads the item_type text of the row-th child of the given list, such as "+0.30", "领取" or
     * "已完成" in the tests below.
     */
    private fun label(tab: HomeTaskFragment, list: Int, row: Int): String =
        tab.requireView().findViewById<RecyclerView>(list).getChildAt(row)
            .findViewById<TextView>(R.id.item_type).text.toString()

    @Test
    fun homeShowsTheStandInsHeaderAndTabs() {
        // Worked values for the header checks: 15000 coins are expected as "1.5W" and 120 cents as
        // "1.20".
        user.coins = 15000
        user.cashCents = 120
        val home = openHome()

        val view = home.requireView()
        // The expected title and notice come from the server's new_user_task data, so the checks
        // follow whatever that data holds.
        val data = BackendServer.state.data.obj("new_user_task")
        assertEquals("1.5W", view.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals("1.20", view.findViewById<TextView>(R.id.tv_balance).text.toString())
        assertEquals(data.getAsJsonObject("msg").get("msg").asString, view.findViewById<TextView>(R.id.view_title).text.toString())
        assertEquals(data.get("horn_msg").asString, view.findViewById<TextView>(R.id.tv_notice).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.box_notice).visibility)
        val box = view.findViewById<LinearLayout>(R.id.sc_box)
        // The labels are read in the box's child order; the fifth one, at index 4, is the game
        // tab, which matches gameTabIndex below.
        assertEquals(listOf("新手", "众包", "搜索", "试玩", "多游游戏"),
            (0 until box.childCount).map { box.getChildAt(it).findViewById<TextView>(R.id.tab_tv_one).text.toString() })
        assertTrue(home.fragments[1] is CrowdsourcingTaskFragment)
        assertEquals(4, Home2Fragment.gameTabIndex)
    }

    @Test
    fun taskTabListsTheStepsAndTheStandInPaysAReachedCount() {
        // One passed crowdsourcing order reaches the count of the second module's first step.
        ZbRoutes.store(BackendServer.state).orders += ZbRoutes.Order("7001", user.id, "1", 0, 0).apply { status = ZbRoutes.DONE }
        val home = openHome()
        val tab = taskTab(home)
        // The second list is checked separately from the first; both of its rows must exist before
        // adapter2.data[0] is read.
        idleUntil { tab.adapter2.data.size == 2 }

        assertEquals("第一阶段", tab.requireView().findViewById<TextView>(R.id.tv_title_1).text.toString())
        assertEquals(listOf("看新手视频", "添加客服微信", "看操作视频"), tab.adapter1.data.map { it.title })
        assertEquals("+0.30", label(tab, R.id.mRecylerview1, 0))
        // "1/1" is one passed order against a count of one, so the row's label is the claim label
        // checked next.
        assertEquals("1/1", tab.adapter2.data[0].progress)
        assertEquals("领取", label(tab, R.id.mRecylerview2, 0))

        // Clicking a reached step claims it instead of moving the home to another tab.
        tab.adapter2.getOnItemClickListener()!!.onItemClick(tab.adapter2, tab.requireView(), 0)
        idleUntil { tab.adapter2.data[0].has_complete }
        // cashCents is 50 after the claim, which the home's balance later shows as "0.50".
        assertEquals(50L, user.cashCents)
        idleUntil { label(tab, R.id.mRecylerview2, 0) == "已完成" }
        assertEquals("已完成", label(tab, R.id.mRecylerview2, 0))
        // The paid step tells the home, which shows the user's new balance.
        val balance = home.requireView().findViewById<TextView>(R.id.tv_balance)
        // The balance text changes after the step's flag, so it is polled on its own.
        idleUntil { balance.text.toString() == "0.50" }
        assertEquals("0.50", balance.text.toString())
    }

    @Test
    fun stepVideoPlaysToItsEndAndTheWatchedStepIsPaid() {
        val home = openHome()
        val tab = taskTab(home)

        // The step's click goes to the home, which opens the step's video page.
        tab.adapter1.getOnItemClickListener()!!.onItemClick(tab.adapter1, tab.requireView(), 0)
        // Robolectric records the started Intent but does not launch it, so the test builds the
        // video page from that same Intent.
        val started = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(NewsTaskVideoActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(NewsTaskVideoActivity::class.java, started).setup().get()
        // The page shows the same award as the row's "+0.30" label, with a suffix.
        assertEquals("+0.30元", page.findViewById<TextView>(R.id.tv_price).text.toString())

        // Breadth-first walk from video_parent. Each step maps one level of views to all their
        // children and stops when a level is empty; the first VideoView found is the player.
        val video = generateSequence(listOf<View>(page.findViewById(R.id.video_parent))) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<VideoView>().first()
        // A 30 s duration and a seek to 29.5 s leave half a second, and the page then counts the
        // video as ended: the hint box shows, the counter reads "0s" and WatchPrefs.watch1 is set.
        shadowOf(video).setDuration(30_000)
        video.seekTo(29_500)
        idleUntil { page.findViewById<View>(R.id.box_hint).visibility == View.VISIBLE }
        assertTrue(WatchPrefs.watch1)
        assertEquals("0s", page.findViewById<TextView>(R.id.tv_second).text.toString())

        // Back asks first; leaving closes the page.
        page.onBackPressed()
        // Back alone only shows a dialog; the page finishes once btn_watch_leave in that dialog is
        // clicked.
        assertTrue(!page.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_watch_leave).performClick()
        assertTrue(page.isFinishing)

        // Back on the home, the step can be claimed and the stand-in pays it.
        host!!.pause().resume()
        idleUntil { label(tab, R.id.mRecylerview1, 0) == "领取" }
        assertEquals("领取", label(tab, R.id.mRecylerview1, 0))
        tab.adapter1.getOnItemClickListener()!!.onItemClick(tab.adapter1, tab.requireView(), 0)
        // Both the paid 30 cents, which is the row's +0.30, and the row's has_complete flag are
        // awaited before the assertion.
        idleUntil { user.cashCents == 30L && tab.adapter1.data[0].has_complete }
        assertEquals(30L, user.cashCents)
    }

    @Test
    fun shortcutsAndUnreachedStepsMoveTheHomeToTheirTabs() {
        val home = openHome()
        val tab = taskTab(home)
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)

        // The game shortcut selects the game tab, which opens the game list.
        val titles = home.requireView().findViewById<RecyclerView>(R.id.mTitleRecylerview)
        val shortcuts = titles.adapter as TitleTaskAdapter
        // The game shortcut is found by jump_id 23 rather than by position, so the order of the
        // shortcut data does not matter.
        val game = shortcuts.data.indexOfFirst { it.jump_id == 23 }
        shortcuts.getOnItemClickListener()!!.onItemClick(shortcuts, titles, game)
        // Index 4 is the game tab, the same value the first test asserts for gameTabIndex.
        idleUntil { pager.currentItem == 4 }
        assertEquals(4, pager.currentItem)
        // The message argument prints the last opened screen if the prefix check fails; the text
        // names this user's id.
        assertTrue(SdkScreen.getLastOpened(), SdkScreen.getLastOpened().startsWith("多游游戏: ad list 0 for user ${user.id}"))

        // A counting step not reached yet (0 of 1: a task-wall task is no crowdsourcing order) is not claimed: it
        // takes the user to its tab.
        user.completedTasks.add("task:demo")
        idleUntil { tab.adapter2.data.size == 2 }
        tab.adapter2.getOnItemClickListener()!!.onItemClick(tab.adapter2, tab.requireView(), 0)
        // A step not reached moves the pager to taskMoreTabIndex, asserted to be 1, and cashCents
        // stays 0.
        idleUntil { pager.currentItem == Home2Fragment.taskMoreTabIndex }
        assertEquals(1, pager.currentItem)
        assertEquals(0L, user.cashCents)
    }
}
