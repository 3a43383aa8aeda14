package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The skin homes /moduleMine/SkinHomePage1, 4 and 6, each through its provider: its menu from the stand-in's skin
 * config and a bubble's award.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class SkinHomePagesTest(
    private val skin: Int,
    private val page: () -> Fragment,
    private val menuId: Int,
    private val menuText: String,
) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "skin {0}")
        fun pages(): List<Array<Any>> = listOf(
            arrayOf(1, { com.app.mine.provider.SkinHomePage1().createFragment() }, R.id.tv8, "新人任务"),
            arrayOf(4, { com.app.mine.provider.SkinHomePage4().createFragment() }, R.id.tv13, "每日福利"),
            arrayOf(6, { com.app.mine.provider.SkinHomePage6().createFragment() }, R.id.tv6, "答题"),
        )
    }

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("openid-skin$skin", "union-skin$skin", "小$skin", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, page()).commitNow()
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
    fun showsTheMenuOfTheSkinConfig() {
        val entry = host.findViewById<TextView>(menuId)
        idleUntil { entry.text.isNotEmpty() }
        assertEquals(menuText, entry.text.toString())
    }

    @Test
    fun aTappedBubblePaysItsAwardAfterTheVideo() {
        idleUntil { host.findViewById<TextView>(menuId).text.isNotEmpty() }
        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        val before = user.coins
        host.findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
