/*
 * Tests the shop's search screen opened from the product "109" home's search box. openSearch
 * starts that home, taps the box and creates the started activity. Searches set the keyword and
 * tap search. The tests check the results in the adapter and the history stored in GreenDao under
 * TokenManager's user id, and reopen the screen with the same intent to see the stored history
 * shown again.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shop's search opened from the home's search box: a keyword finds its goods, and the keyword stays in the history the next time. */
@RunWith(RobolectricTestRunner::class)
class E_CommerceSearchActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Starts the shop product and follows its search box, so the page opens as a user reaches it.
     */
    private fun openSearch(): E_CommerceSearchActivity {
        val main = ContentProduct.start("109")
        main.findViewById<View>(R.id.tv_search).performClick()
        return ContentProduct.open(ContentProduct.nextStarted()!!)
    }

    @Test
    fun keywordFindsGoodsAndStaysInTheHistory() {
        val search = openSearch()
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        // The wait lasts until the three hot words have loaded.
        ContentProduct.idleUntil { search.findViewById<TagFlowLayout>(R.id.flowHot).childCount == 3 }

        search.findViewById<EditText>(R.id.etSearch).setText("坚果")
        search.findViewById<View>(R.id.btnSearch).performClick()
        ContentProduct.idleUntil { results.adapter!!.itemCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val found = (search.mAdapter.data as List<E_C_HomeData.Item>).map { it.id }
        assertEquals(listOf("g202", "g201"), found)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.rfs_search).visibility)

        // History is read by the TokenManager user id as a string; single() requires exactly one
        // row.
        val stored = GreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).queryUserDate(TokenManager.getUseID().toString())
        assertEquals(listOf("坚果"), stored.single().searchList.map { it.name })

        // The first screen is finished and idled before the same intent is opened again.
        search.finish()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ContentProduct.open<E_CommerceSearchActivity>(search.intent)
        // The reopened screen shows the stored keyword as its one history tag.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.historyGroup).visibility)
        assertEquals(1, again.findViewById<TagFlowLayout>(R.id.flowHistory).childCount)
    }

    @Test
    fun emptyKeywordIsRefusedAndARepeatedOneIsStoredOnceUntilCleared() {
        val search = openSearch()
        // With the field still empty the search is refused, and the result list stays hidden.
        search.findViewById<View>(R.id.btnSearch).performClick()
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, search.findViewById<View>(R.id.rfs_search).visibility)

        val field = search.findViewById<EditText>(R.id.etSearch)
        // The expected list after 耳机, 坚果, 耳机 is 坚果 then 耳机: the repeated 耳机 is neither stored
        // twice nor moved ahead of 坚果.
        for (word in listOf("耳机", "坚果", "耳机")) {
            field.setText(word)
            search.findViewById<View>(R.id.btnSearch).performClick()
        }
        val history = search.findViewById<TagFlowLayout>(R.id.flowHistory)
        assertEquals(2, history.childCount)
        val store = GreenDaoManager.getInstance(RuntimeEnvironment.getApplication())
        assertEquals(listOf("坚果", "耳机"), store.queryUserDate(TokenManager.getUseID().toString()).single().searchList.map { it.name })

        // Clearing removes the tags, hides the history group and empties the stored list, while
        // the row itself remains.
        search.findViewById<View>(R.id.btnDel).performClick()
        assertEquals(0, history.childCount)
        assertEquals(View.GONE, search.findViewById<View>(R.id.historyGroup).visibility)
        assertEquals(emptyList<String>(), store.queryUserDate(TokenManager.getUseID().toString()).single().searchList.map { it.name })
    }
}
