/*
 * setUp adds three scan orders on BackendServer.state, two for the logged-in user and one for
 * another user. It then hosts the ScanDocumentFragment fragment through StandIn.host and keeps its
 * activity for view lookups. The test reads the laid-out rows and checks their order and
 * ownership. It then deletes the top row through the dialog opened by its more button.
 */
package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ScanRoutes

/** The saved scans /moduleMine/ScanDocumentFragment: the user's own orders; a deleted one leaves the list. */
@RunWith(RobolectricTestRunner::class)
class ScanDocumentFragmentTest {

    private lateinit var host: FragmentActivity

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val state = BackendServer.state
        val user = StandIn.login("openid-scan", "union-scan", "小扫")
        val other = state.login("openid-scan2", "union-scan2", "小别", "", 1, 1, null).user!!
        ScanRoutes.addOrder(state, user, 1, "第一页文字", "", 2)
        // The other user's order sits between the user's two and must be left out; showing it
        // would give three rows.
        ScanRoutes.addOrder(state, other, 1, "别人的文字", "", 2)
        // Although added after the first scan, this order is expected at the top of the list.
        ScanRoutes.addOrder(state, user, 6, "第二页文字", "", 2)
        host = StandIn.host(com.app.mine.provider.ScanDocumentFragment().createFragment(), AppCompatActivity::class.java).requireActivity()
    }

    /**
     * Lays the list out before reading, since a RecyclerView has no child rows until it is laid
     * out. Rows without a tv_result view are skipped.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_result)?.text?.toString() }
    }

    @Test
    fun listsTheUsersScansAndDropsADeletedOne() {
        val list = host.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { rows(list).size == 2 }
        assertEquals(listOf("第二页文字", "第一页文字"), rows(list))
        assertEquals(View.GONE, host.findViewById<View>(R.id.ll_empty).visibility)

        list.getChildAt(0).findViewById<View>(R.id.tv_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The idle() above lets the dialog opened by tv_more appear. Its delete button removes the
        // top row's order, after which only the first scan is expected to remain.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        idleUntil { rows(list) == listOf("第一页文字") }
        assertEquals(listOf("第一页文字"), rows(list))
    }
}
