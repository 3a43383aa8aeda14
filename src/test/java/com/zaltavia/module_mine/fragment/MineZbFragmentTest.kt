/*
 * Each test logs a user in during setUp and may then change that user on BackendServer.state
 * before open() hosts the MineZbFragment fragment, since the page reads the server as it opens.
 * The first two tests click the second tab and check either the pager and store list or the
 * dialog. The third clicks the invite row and reads the inviter's code from its dialog.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import zaltavia.server.ZbStoreRoutes

/**
 * The crowdsourcing mine page /moduleMine/MineZbFragment: its store tab logs the user in on the
 * platform; an employer then sees the store with the tasks it publishes, anyone else the welfare ad dialog.
 */
@RunWith(RobolectricTestRunner::class)
class MineZbFragmentTest {

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("openid-zbmine", "union-zbmine", "小众")
    }

    private fun open() {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's pages register themselves as they open; the plain host does it here.
        ActivityManager.getInstance().addActivity(host)
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.MineZbFragment().createFragment()).commitNow()
    }

    /**
     * Returns the titles of the rows the store list has laid out. While the store page or its list
     * does not exist yet, it returns an empty list, so it can be polled inside idleUntil.
     */
    private fun titles(): List<String> {
        val list = host.findViewById<View>(R.id.vp_store)?.findViewById<RecyclerView>(R.id.mRecyclerView) ?: return emptyList()
        // Measuring with unspecified specs and a 4000 px tall layout makes the RecyclerView create
        // child rows. Without this it has none, and titles() would stay empty.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    @Test
    fun anEmployerSeesTheTasksItPublishes() {
        // Marks the user as an employer with 9001 before the page opens. The store then lists that
        // employer's published task.
        ZbStoreRoutes.makeEmployer(BackendServer.state, user, "9001")
        open()
        val pager = host.findViewById<ViewPager>(R.id.viewpager)
        val tab2 = host.findViewById<View>(R.id.tab_2)
        // The tab gets its click listener only after the page has loaded, so a click before this
        // would do nothing.
        idleUntil { tab2.hasOnClickListeners() }
        tab2.performClick()
        idleUntil { pager.currentItem == 1 && titles().isNotEmpty() }
        assertEquals(1, pager.currentItem)
        assertEquals(listOf("下载阅读App注册"), titles())
    }

    @Test
    fun anyoneElseGetsTheWelfareAdDialog() {
        open()
        val tab2 = host.findViewById<View>(R.id.tab_2)
        idleUntil { tab2.hasOnClickListeners() }
        tab2.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNotNull(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.fl_container))
        // Without employer status the pager stays on page 0, and the shown dialog contains an
        // fl_container view.
        assertEquals(0, host.findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun aUserWithAnInviterSeesTheInvitersCodeFromTheInviteRow() {
        val inviter = BackendServer.state.login("openid-zbparent", "union-zbparent", "老众", "", 1, 1, null).user!!
        user.parentInviteCode = inviter.inviteCode
        open()
        // the user tab's invite row: with an inviter bound, it asks the server for that inviter
        idleUntil { host.findViewById<View>(R.id.ll_txyqm)?.hasOnClickListeners() == true }
        host.findViewById<View>(R.id.ll_txyqm).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(inviter.inviteCode, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_parent).text.toString())
    }
}
