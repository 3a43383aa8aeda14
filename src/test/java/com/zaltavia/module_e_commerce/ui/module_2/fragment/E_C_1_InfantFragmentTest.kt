/*
 * Starts product "110" and checks two fragments of its main activity in order. First comes the
 * infant fragment shown at start, whose first goods row must start E_Commerce_1_DetailsActivity.
 * Then comes the mine fragment, reached by tapping the second child of the core tab bar. The
 * details intent is only inspected and no details activity is built, so the tab click goes to the
 * same main activity. The expected nickname is read back from BackendServer.state for the current
 * token.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_DetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** The second shop (product 110) from the start: its infant tab lists the infant goods and opens the shop's detail; its mine tab shows the user. */
@RunWith(RobolectricTestRunner::class)
class E_C_1_InfantFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun infantTabOpensTheDetailAndMineTabShowsTheUser() {
        val main = ContentProduct.start("110")
        val infant = main.supportFragmentManager.fragments.filterIsInstance<E_C_1_InfantFragment>().single()
        ContentProduct.idleUntil { infant.adapter.data.isNotEmpty() }
        // These are the same three ids, in the same order, as the first category in the classify
        // test.
        assertEquals(listOf("g102", "g101", "g103"), infant.adapter.data.map { it.id })

        val list = infant.requireView().findViewById<RecyclerView>(R.id.rv_goods)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // Position 0 is g102, the first id asserted above.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = ContentProduct.nextStarted()!!
        // Only the target class is checked; the intent is not used to build the details activity.
        assertEquals(E_Commerce_1_DetailsActivity::class.java.name, detail.component!!.className)

        // For this product the mine tab is child 1, while product 109 puts it at child 3.
        main.findViewById<ViewGroup>(com.zaltavia.core.main.R.id.main_tab_bar).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The lookup happens after the looper drain, which lets the tab switch attach the
        // fragment.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<E_C_1_MineFragment>().single()
        val name = mine.requireView().findViewById<TextView>(R.id.tv_name)
        ContentProduct.idleUntil { name.text.isNotEmpty() }
        assertEquals(BackendServer.state.userByToken(TokenManager.getToken())!!.nickname, name.text.toString())
    }
}
