/*
 * Tests the game product's my-tasks screen under Robolectric, with a fixed screen size set by the
 * @Config qualifiers. Each test logs a user in on BackendServer.state and stores the result in
 * TokenManager before the activity is built. The first test keeps three tab containers, their
 * words and their marker views in parallel lists indexed 0 to 2, and taps them with raw
 * MotionEvents. The second test holds a task for the user, then waits for the running tab's list
 * to fill.
 */
package com.zaltavia.module_task.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_task.R
import com.zaltavia.module_task.fragment.GameMyTaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zaltavia.server.BackendServer

/**
 * The game page's "my orders" screen: each tab shows the page it opens, and a tap on its word switches to that page; a
 * task the user holds shows in the running tab with the days left.
 */
@RunWith(RobolectricTestRunner::class)
class GameMyTaskActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun eachTabShowsItsWordAndATapOnItSwitchesThePage() {
        val login = BackendServer.state.login("o-game-my", "u-game-my", "game", "", 1, 1, null)
        TokenManager.saveToken(login.token!!)
        val activity = Robolectric.buildActivity(GameMyTaskActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = listOf(R.id.fl_tab1, R.id.fl_tab2, R.id.fl_tab3).map { activity.findViewById<ViewGroup>(it) }
        val words = listOf(R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3).map { activity.findViewById<TextView>(it) }
        val marks = listOf(R.id.view1, R.id.view2, R.id.view3).map { activity.findViewById<View>(it) }
        // Each word must sit directly inside its own tab container, so that a tap on the word
        // lands in that container. The set size of 3 proves the three words differ.
        words.forEachIndexed { i, word -> assertSame(tabs[i], word.parent); assertTrue(word.text.isNotBlank()) }
        assertEquals(3, words.map { it.text.toString() }.toSet().size)

        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        // The order 1, 2, 0 ends on the first tab, so a return to page 0 is checked too.
        for (i in listOf(1, 2, 0)) {
            val word = words[i]
            // The touch point is the word's centre in the container's coordinates, because left
            // and top are relative to the parent. For example, a word at left 40 with width 100
            // gives x = 90.
            val x = word.left + word.width / 2f
            val y = word.top + word.height / 2f
            val now = SystemClock.uptimeMillis()
            // A DOWN and then an UP 50 ms later at the same point make a tap, and the idle then
            // runs whatever the tap posted.
            tabs[i].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            tabs[i].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(i, pager.currentItem)
            // Exactly one marker is visible, the one at the tapped index. For i = 1 the expected
            // list is GONE, VISIBLE, GONE.
            assertEquals(listOf(0, 1, 2).map { if (it == i) View.VISIBLE else View.GONE }, marks.map { it.visibility })
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun aHeldTaskShowsInTheRunningTabWithItsDaysLeft() {
        val user = StandIn.login("o-game-held", "u-game-held", "game")
        TokenManager.saveUserID(user.id.toInt())
        BackendServer.state.holdTask(user.id.toString(), "101")
        val activity = Robolectric.buildActivity(GameMyTaskActivity::class.java).setup().visible().get()
        val running = activity.supportFragmentManager.fragments.filterIsInstance<GameMyTaskListFragment>()
            .single { it.arguments?.getString("param") == "进行中" }.requireView()
        val rows = running.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The list fills only after the screen is built, so idleUntil waits for a first row.
        // assertTrue fails the test if no row ever appears.
        assertTrue(StandIn.idleUntil { rows.childCount > 0 })
        val daysLeft = rows.getChildAt(0).findViewById<TextView>(R.id.tv_describe).text.toString()
        // The days-left text must equal the trial_days value, read as a string from the server
        // state's data root.
        assertEquals(BackendServer.state.data.root.get("trial_days").asString, daysLeft)
    }
}
