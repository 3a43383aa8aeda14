package app.route

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_lorrorix.CorowdsourcingSearchActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import com.zaltavia.module_lorrorix.fragment.CrowdsourcingMainTaskFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer

/**
 * The crowdsourcing task page, opened through its route provider, lists the search tasks of the
 * stand-in; a word searched on its search screen narrows every tab to the tasks that hold it.
 */
@RunWith(RobolectricTestRunner::class)
class CrowdsourcingMainTaskFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @After
    fun tearDown() {
        CrowdsourcingMainTaskFragment.searchKeyword = ""
    }

    @Test
    fun listsTheSearchTasksAndNarrowsThemToTheSearchedWord() {
        StandIn.login("o-crowd", "u-crowd", "众包")

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CrowdsourcingMainTaskFragmentRoute().createFragment() as CrowdsourcingMainTaskFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Gives the page a 1080 by 1920 size so its children are laid out before rows are looked
        // up.
        fragment.requireView().apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

        // fragments[0] is the tab treated here as the all-tasks list.
        val allTab = fragment.fragments[0]
        val list = allTab.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        @Suppress("UNCHECKED_CAST")
        val rows = { (list.adapter as BaseQuickAdapter<ZqlSearchData.Records, *>).data }
        idleUntil { rows().isNotEmpty() }
        val tasks = BackendServer.state.data.array("tasks")
        assertEquals(tasks.size(), rows().size)
        // Re-lays the list 4000 pixels tall so position 0 has a bound view holder;
        // findViewHolderForAdapterPosition returns null for unbound positions.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Trial game A", first.findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals("1.50元", first.findViewById<TextView>(R.id.item_price).text.toString())
        // The shown list asks for its next page, which is empty.
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreStatus == LoadMoreStatus.End }

        // The search field opens the search screen; its word comes back to this page.
        fragment.requireView().findViewById<TextView>(R.id.tvSearch).performClick()
        // The click must start an activity for result from the host, and the intent's component
        // must name the search screen.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(CorowdsourcingSearchActivity::class.java.name, started.intent.component!!.className)
        val search = Robolectric.buildActivity(CorowdsourcingSearchActivity::class.java, started.intent).setup().get()
        // The first click comes with the field still empty.
        search.findViewById<TextView>(R.id.btnSearch).performClick()
        assertNull("an empty word is not searched", shadowOf(search).resultIntent)
        search.findViewById<EditText>(R.id.etSearch).setText("puzzle")
        search.findViewById<TextView>(R.id.btnSearch).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // Hands the search screen's result to the host as if it had finished; the page must then
        // take the word from it.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)

        assertEquals("puzzle", fragment.requireView().findViewById<TextView>(R.id.tvSearch).text.toString())
        idleUntil { rows().size == 1 }
        assertEquals(listOf("Play puzzle C"), rows().map { it.title })
    }

    @Test
    fun theClassifyLabelIsMarkedWhileItsDialogShows() {
        StandIn.login("o-crowd2", "u-crowd2", "众包")
        val fragment = StandIn.host(CrowdsourcingMainTaskFragmentRoute().createFragment() as CrowdsourcingMainTaskFragment)
        val tab = fragment.fragments[0].requireView()
        val label = tab.findViewById<TextView>(R.id.tvClassfy)

        // Clicking the classify button opens the channel dialog; idling lets posted work run
        // before the colour is read.
        tab.findViewById<View>(R.id.btnClassfy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The label must be #2088FE while the dialog shows and #3A3A3A once it hides.
        assertEquals(Color.parseColor("#2088FE"), label.currentTextColor)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // Confirming with no channel chosen closes the dialog, and its hide listener resets the label.
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(Color.parseColor("#3A3A3A"), label.currentTextColor)
    }
}

