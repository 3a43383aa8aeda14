package app.task.game

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.MainActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_task.fragment.DyTaskListFragment
import com.zaltavia.module_task.fragment.GameTaskYwFragment
import com.zaltavia.module_task.fragment.XwTaskListFragment
import com.zaltavia.module_task.fragment.XwTaskYwFragment
import com.zaltavia.module_lorrorix.view.YwLuckBag6FloatWnd
import com.zaltavia.utils.sp.SPUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import zaltavia.server.BackendServer

/** The game centre as a tab of the main screen, from its provider route: the game lists come from the task-wall stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TaskGameActivity1Test {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Every test in this class starts signed in with a saved token and user id.
        val login = BackendServer.state.login("o-game", "u-game", "游戏", "", 1, 1, null)
        TokenManager.saveToken(login.token!!)
        TokenManager.saveUserID(login.user!!.id.toInt())
        // The single navigation entry points at the game centre route, so the main screen's tab is
        // built from it.
        ConfigManager.config_navigation =
            """[{"master_id":91,"name":"游戏中心","route":"/moduleGameTask/TaskGameActivity1","sort":1}]"""
    }

    /**
     * Depth-first: each fragment is followed by every fragment nested under its child manager, so
     * fragments inside tabs are found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Finds the first RecyclerView in a depth-first walk of the fragment's view tree and returns
     * its BaseQuickAdapter's item count. It returns 0 when the fragment, its view, the list or a
     * quick adapter is missing.
     */
    private fun listSize(fragment: Fragment?): Int =
        (fragment?.view as? android.view.ViewGroup)?.let { root ->
            fun find(v: android.view.View): RecyclerView? = when (v) {
                is RecyclerView -> v
                is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
                else -> null
            }
            (find(root)?.adapter as? BaseQuickAdapter<*, *>)?.data?.size
        } ?: 0

    @Test
    fun gameCentreTabListsTheStandInsGames() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { all(main.supportFragmentManager).any { it is GameTaskYwFragment } }
        val fragments = { all(main.supportFragmentManager) }
        assertTrue(fragments().any { it is GameTaskYwFragment })

        idleUntil { listSize(fragments().firstOrNull { it is DyTaskListFragment }) > 0 }
        val games = BackendServer.state.data.array("tasks").size()
        assertEquals(minOf(games, 10), listSize(fragments().first { it is DyTaskListFragment }))
        assertTrue(fragments().any { it is XwTaskYwFragment })

        // The second tab lists the Xianwan games.
        fragments().first { it is GameTaskYwFragment }.requireView().findViewById<android.view.View>(com.zaltavia.module_task.R.id.tv_tab2).performClick()
        // After the tap, the Xianwan list is awaited and counted with the same cap.
        idleUntil { listSize(fragments().firstOrNull { it is XwTaskListFragment }) > 0 }
        assertEquals(minOf(games, 10), listSize(fragments().first { it is XwTaskListFragment }))
    }

    @Test
    fun aBagStatusThatComesWhileThePageIsPausedAddsNoFloatTillItResumes() {
        // Set before the activity is created, so the luck-bag float's check sees the preference
        // from the start.
        SPUtils.getInstance().put("key_open_fudai", true)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(screen.get().getSystemService(Context.WINDOW_SERVICE))
        // True while the window manager holds the float's view, compared by identity and re-read
        // on each call.
        val luckBag = { windows.views.any { it === YwLuckBag6FloatWnd.mView } }
        // left, back, and left again before the bag status asked for on the return comes
        screen.pause().resume().pause()
        // With a 3000 ms limit, idleUntil returns false if the float never appears, which is the
        // expected outcome while paused.
        assertFalse("luck-bag float over a paused page", idleUntil(3_000) { luckBag() })

        screen.resume()
        // Once resumed, the pending status is allowed to add the float.
        assertTrue(idleUntil { luckBag() })
    }

    @Test
    fun anAnswerThatComesAfterTheXianwanTabWasLeftTouchesNoView() {
        val errors = mutableListOf<Throwable>()
        // Collects undeliverable Rx errors instead of passing them to the default handler, so an
        // answer reaching a removed fragment shows up here.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val tab = XwTaskListFragment.newInstance("yz")
            // the tab's first showing asks for its list; the user leaves before it comes
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            // Removing the tab at once leaves its list request outstanding after the fragment is
            // gone.
            host.supportFragmentManager.beginTransaction().remove(tab).commitNow()
            val touched = idleUntil(3_000) { errors.isNotEmpty() }
            // If the test fails, the message lists the caught errors.
            assertFalse(errors.toString(), touched)
        } finally {
            // Restores the global Rx handler even on failure, so later tests keep the default.
            RxJavaPlugins.reset()
        }
    }
}
