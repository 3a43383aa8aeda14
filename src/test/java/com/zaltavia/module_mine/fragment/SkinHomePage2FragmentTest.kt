package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_caipu.MenuDetailsActivity
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.CaipuRoutes
import zaltavia.server.ServerState

/** The skin home page /moduleMine/SkinHomePage2: the user's balance and coins and the menu of the stand-in's skin config. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage2FragmentTest {

    private lateinit var host: androidx.fragment.app.FragmentActivity
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("openid-skin2", "union-skin2", "小许", appId = 2)
        BackendServer.state.addCoins(user, 120)
        BackendServer.state.completeTask(user, "task-skin2", 350)
        host = StandIn.host(com.app.mine.provider.SkinHomePage2().createFragment(), AppCompatActivity::class.java).requireActivity()
    }

    @Test
    fun showsBalanceCoinsAndTheMenuOfTheSkinConfig() {
        idleUntil { host.findViewById<TextView>(R.id.tv_coins).text.isNotEmpty() }
        assertEquals("120", host.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals("3.50", host.findViewById<TextView>(R.id.tv_account).text.toString())
        val grid = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // rule step 1: an empty leading entry, then menu entries 6 and 7 of the stand-in's config
        assertEquals(3, grid.adapter!!.itemCount)
    }

    @Test
    fun aTappedAwardEntryPaysTheSkinAwardAfterTheVideo() {
        idleUntil { host.findViewById<TextView>(R.id.tv_coins).text.isNotEmpty() }
        // the menu entries get their clicks once the skin config has come (the grid fills then)
        val grid = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        StandIn.rewardVideoCode("csj-reward-001")
        val before = user.coins
        // entry 3 of the stand-in's menu is jump 39: the skin award after a rewarded video
        host.findViewById<View>(R.id.iv3).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }

    @Test
    fun theRecipeEntryOpensARecipeOfTheStandInsCategoryPage() {
        idleUntil { host.findViewById<TextView>(R.id.tv_coins).text.isNotEmpty() }
        val grid = host.findViewById<RecyclerView>(R.id.mRecyclerView)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // entry 1 of the stand-in's menu is jump 47: one recipe of the category list, in its detail page
        host.findViewById<View>(R.id.iv1).performClick()
        val opened = StandIn.nextStarted()
        assertEquals(MenuDetailsActivity::class.java.name, opened!!.component!!.className)
        val recipe = opened!!.getSerializableExtra("obj") as CategoryData.BusData
        assertTrue(recipe.title in firstPageTitles())
    }

    /** The titles of the stand-in's first recipe page. */
    private fun firstPageTitles(): List<String> = BackendServer.state.data.obj("caipu").getAsJsonArray("recipes")
        .take(CaipuRoutes.PAGE_SIZE).map { it.asJsonObject.get("title").asString }
}
