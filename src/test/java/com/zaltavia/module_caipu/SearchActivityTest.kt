package com.zaltavia.module_caipu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.GreenDaoManager
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import zaltavia.server.ServerState

/**
 * The recipe search opened by its route: hot words from the stand-in, a search by words (in the
 * title or the ingredients) that shows the matching recipes and keeps the words in the history, a
 * search that finds nothing and shows the recommendation, an empty search refused, and a category picked on the category
 * page that opens the search with that category's recipes.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /**
     * Logged in fresh in setUp; its id keys the stored search history.
     */
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("caipu-openid", "caipu-unionid", "厨", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    private fun openSearch(): SearchActivity {
        ARouter.getInstance().build("/moduleHome/SearchActivity").navigation()
        return ContentProduct.open(ContentProduct.nextStarted()!!)
    }

    /**
     * Ad entries are dropped so the comparisons see only recipe titles; the adapter data is cast
     * without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun titles(search: SearchActivity): List<String> =
        (search.mAdapter.data as List<CategoryData.BusData>).filter { !it.isAd }.map { it.title }

    /**
     * Sets the text and taps at once, with no idling.
     */
    private fun search(page: SearchActivity, words: String) {
        page.findViewById<EditText>(R.id.etSearch).setText(words)
        page.findViewById<View>(R.id.btnSearch).performClick()
    }

    @Test
    fun searchShowsMatchesKeepsHistoryAndRecommendsWhenNothingIsFound() {
        val page = openSearch()
        val hot = page.findViewById<TagFlowLayout>(R.id.flowHot)
        ContentProduct.idleUntil { hot.childCount == 4 }
        assertEquals("红烧肉", (hot.getChildAt(0) as TextView).text.toString())

        search(page, "鸡")
        ContentProduct.idleUntil { titles(page).isNotEmpty() }
        // Matches come back in this order, and the result list shows while the no-content view
        // stays hidden.
        assertEquals(listOf("番茄炒蛋", "可乐鸡翅", "白切鸡"), titles(page))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.refview).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvNoContent).visibility)
        // The history row is looked up by the user id as a string; single() requires exactly one
        // row.
        val stored = GreenDaoManager.getInstance(RuntimeEnvironment.getApplication()).queryUserById(user.id.toString())
        assertEquals(listOf("鸡"), stored.single().searchList.map { it.name })

        // A search with no match shows the no-content view and a recommendation holding hot
        // recipes.
        search(page, "火锅")
        ContentProduct.idleUntil { page.findViewById<View>(R.id.tvNoContent).visibility == View.VISIBLE }
        assertTrue(page.findViewById<TextView>(R.id.tvRecommend).text.toString().contains("热门菜谱"))
        assertTrue(titles(page).contains("红烧肉"))
        // The history now holds two words: the earlier match and this unmatched one.
        assertEquals(2, page.findViewById<TagFlowLayout>(R.id.flowHistory).childCount)

        search(page, "")
        // The empty search is refused at once, so the toast is read without idling.
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun categoryPickedOnTheCategoryPageOpensItsRecipes() {
        val page = openSearch()
        // The category button opens ClassifyActivity and finishes the search screen.
        page.findViewById<View>(R.id.tvGoClassfy).performClick()
        val classify = ContentProduct.open<ClassifyActivity>(ContentProduct.nextStarted()!!)
        assertTrue(page.isFinishing)
        val list = classify.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_classify)
        // The wait lasts until all three categories are loaded.
        ContentProduct.idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Each item view of the category list is cast to TextView; first throws if no item reads
        // 川菜.
        val chuan = (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.toString() == "川菜" }
        chuan.performClick()
        // Picking a category starts a new SearchActivity listing that category's recipes.
        val result = ContentProduct.open<SearchActivity>(ContentProduct.nextStarted()!!)
        ContentProduct.idleUntil { titles(result).isNotEmpty() }
        assertEquals(listOf("鱼香肉丝", "麻婆豆腐"), titles(result))
    }
}
