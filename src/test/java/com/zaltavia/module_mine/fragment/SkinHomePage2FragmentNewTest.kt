package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/**
 * The newer skin-2 home, which nothing in the app creates: opened directly in a host activity, it
 * shows the user's balance, coins and the skin-88 menu from the stand-in, and a tapped bubble pays
 * its award after the video.
 */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage2FragmentNewTest {

    private lateinit var host: FragmentActivity
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("openid-skin2new", "union-skin2new", "小新", appId = 2)
        BackendServer.state.addCoins(user, 80)
        BackendServer.state.completeTask(user, "task-skin2new", 125)
        host = StandIn.host(SkinHomePage2FragmentNew.newInstance(), AppCompatActivity::class.java).requireActivity()
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(host)
    }

    @Test
    fun showsTheUsersValuesAndPaysATappedBubble() {
        val coins = host.findViewById<TextView>(R.id.tv_coins)
        val menu = host.findViewById<TextView>(R.id.tv2)
        idleUntil { coins.text.isNotEmpty() && menu.text.isNotEmpty() }
        assertEquals("80", coins.text.toString())
        assertEquals("1.25", host.findViewById<TextView>(R.id.tv_account).text.toString())
        val skinMenu = BackendServer.state.data.obj("skin_home").getAsJsonObject("88").getAsJsonArray("rule_menu")
        assertEquals(skinMenu[2].asJsonObject.get("name").asString, menu.text.toString())

        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        StandIn.rewardVideoCode("csj-reward-001")
        val before = user.coins
        host.findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
