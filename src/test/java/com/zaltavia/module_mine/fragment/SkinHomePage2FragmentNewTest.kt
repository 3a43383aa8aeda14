package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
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
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The newer skin-2 home, which nothing in the app creates: opened directly in a host activity, it
 * shows the user's balance, coins and the skin-88 menu from the stand-in, and a tapped bubble pays
 * its award after the video.
 */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage2FragmentNewTest {

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("openid-skin2new", "union-skin2new", "小新", "", 1, 2, null)
        user = login.user!!
        BackendServer.state.addCoins(user, 80)
        BackendServer.state.completeTask(user, "task-skin2new", 125)
        TokenManager.saveToken(login.token)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(host)
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SkinHomePage2FragmentNew.newInstance()).commitNow()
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
    fun showsTheUsersValuesAndPaysATappedBubble() {
        val coins = host.findViewById<TextView>(R.id.tv_coins)
        val menu = host.findViewById<TextView>(R.id.tv2)
        idleUntil { coins.text.isNotEmpty() && menu.text.isNotEmpty() }
        assertEquals("80", coins.text.toString())
        assertEquals("1.25", host.findViewById<TextView>(R.id.tv_account).text.toString())
        val skinMenu = BackendServer.state.data.obj("skin_home").getAsJsonObject("88").getAsJsonArray("rule_menu")
        assertEquals(skinMenu[2].asJsonObject.get("name").asString, menu.text.toString())

        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        val before = user.coins
        host.findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
