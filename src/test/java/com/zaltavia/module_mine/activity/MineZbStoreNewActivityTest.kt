/*
 * Sets up an employer with one task on BackendServer, saves its token and pushes the platform
 * session through LoginObserver, then opens MineZbStoreNewActivity and reads the task titles on
 * each tab. list finds the store fragment in frame_content and, inside it, the
 * MineZbStoreListFragment whose "param" argument equals the tab's type. titles lays that list out
 * and reads each row's tv_title. After an in-review order is added, a freshly built activity shows
 * the task under tab 1 and nothing under tab 0.
 */
package com.zaltavia.module_mine.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.LoginObserver
import com.zaltavia.module_mine.fragment.MineZbStoreListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes
import zaltavia.server.ZbStoreRoutes

/**
 * /moduleMine/MineZbStoreNewActivity, the store page the platform login opens: its tabs list the
 * employer's tasks by state; a task with an order waiting for review shows under the second tab only.
 */
@RunWith(RobolectricTestRunner::class)
class MineZbStoreNewActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Returns null while the tab's fragment or its view does not exist yet; titles turns that into
     * an empty list, so the waits keep polling.
     */
    private fun list(activity: MineZbStoreNewActivity, type: Int): RecyclerView? {
        val store = activity.supportFragmentManager.findFragmentById(R.id.frame_content)!!
        return store.childFragmentManager.fragments.filterIsInstance<MineZbStoreListFragment>()
            .firstOrNull { it.arguments?.getInt("param") == type }?.view?.findViewById(R.id.mRecyclerView)
    }

    private fun titles(list: RecyclerView?): List<String> {
        list ?: return emptyList()
        list.measure(0, 0)
        // The 4000-pixel height leaves room for several rows, so a short list lays out all of its
        // rows as children.
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    @Test
    fun aTaskWithAnOrderInReviewMovesToTheReviewTab() {
        val login = BackendServer.state.login("openid-store", "union-store", "小店", "", 1, 1, null)
        val user = login.user!!
        ZbStoreRoutes.makeEmployer(BackendServer.state, user, "9001")
        TokenManager.saveToken(login.token)
        // The platform login saves its token before it opens the store, as the store's caller does.
        LoginObserver.onChanged(LoginZbData(BackendServer.state.openSession(user), LoginZbData.Info(user.id.toInt(), 9001)))

        var activity = Robolectric.buildActivity(MineZbStoreNewActivity::class.java).setup().get()
        idleUntil { titles(list(activity, 0)).isNotEmpty() }
        assertEquals(listOf("下载阅读App注册"), titles(list(activity, 0)))

        val worker = BackendServer.state.login("openid-worker", "union-worker", "小工", "", 1, 1, null).user!!
        // The order for task 501 is added straight to the server's order store for a second user,
        // with its status set to IN_REVIEW.
        ZbRoutes.store(BackendServer.state).orders.add(
            ZbRoutes.Order("7999", worker.id, "501", 0, Long.MAX_VALUE).apply { status = ZbRoutes.IN_REVIEW }
        )
        // A new activity is built because the first one loaded its lists before the order existed.
        activity = Robolectric.buildActivity(MineZbStoreNewActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_store_tab2).performClick()
        assertEquals(1, activity.findViewById<ViewPager>(R.id.vp_store).currentItem)
        idleUntil { titles(list(activity, 1)).isNotEmpty() }
        assertEquals(listOf("下载阅读App注册"), titles(list(activity, 1)))
        // Once the task has an order in review, it no longer appears under tab 0.
        assertEquals(emptyList<String>(), titles(list(activity, 0)))
    }
}
