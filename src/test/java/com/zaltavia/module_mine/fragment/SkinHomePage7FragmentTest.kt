package com.zaltavia.module_mine.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_caipu.MenuDetailsActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The skin-7 page /moduleMine/SkinHomePage7: its menu from the stand-in's skin config 93, its recipe entry and a bubble's award. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage7FragmentTest {

    private lateinit var host: AppCompatActivity
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("openid-skin7", "union-skin7", "小7", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(host)
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.SkinHomePage7().createFragment()).commitNow()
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
        val entry = host.findViewById<TextView>(R.id.tv5)
        idleUntil { entry.text.isNotEmpty() }
        assertEquals("视频赚币", entry.text.toString())
        assertEquals("广告奖励", host.findViewById<TextView>(R.id.tv6).text.toString())
    }

    @Test
    fun theRecipeEntryOpensARecipeOfTheCategoryList() {
        idleUntil { host.findViewById<TextView>(R.id.tv5).text.isNotEmpty() }
        val app = RuntimeEnvironment.getApplication()
        // menu entry 1 of skin config 93 is jump 47, the recipe entry
        host.findViewById<View>(R.id.iv1).performClick()
        var next: Intent? = null
        idleUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MenuDetailsActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun aTappedBubblePaysItsAwardAfterTheVideo() {
        idleUntil { host.findViewById<TextView>(R.id.tv5).text.isNotEmpty() }
        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        val before = user.coins
        host.findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
