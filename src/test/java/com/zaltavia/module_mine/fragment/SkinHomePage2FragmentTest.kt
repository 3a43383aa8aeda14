package com.zaltavia.module_mine.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_caipu.MenuDetailsActivity
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.CaipuRoutes
import zaltavia.server.ServerState
import java.time.Duration

/** The skin home page /moduleMine/SkinHomePage2: the user's balance and coins and the menu of the stand-in's skin config. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage2FragmentTest {

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("openid-skin2", "union-skin2", "小许", "", 1, 2, null)
        user = login.user!!
        BackendServer.state.addCoins(user, 120)
        BackendServer.state.completeTask(user, "task-skin2", 350)
        TokenManager.saveToken(login.token)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = com.app.mine.provider.SkinHomePage2().createFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(limitMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + limitMillis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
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
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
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
        val app = shadowOf(host.application)
        var opened: Intent? = null
        idleUntil { opened = opened ?: app.nextStartedActivity; opened != null }
        assertEquals(MenuDetailsActivity::class.java.name, opened!!.component!!.className)
        val recipe = opened!!.getSerializableExtra("obj") as CategoryData.BusData
        assertTrue(recipe.title in firstPageTitles())
    }

    /** The titles of the stand-in's first recipe page. */
    private fun firstPageTitles(): List<String> = BackendServer.state.data.obj("caipu").getAsJsonArray("recipes")
        .take(CaipuRoutes.PAGE_SIZE).map { it.asJsonObject.get("title").asString }
}
