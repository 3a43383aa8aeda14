package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.view.View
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
import java.time.Duration

/** The first skin-11 home SkinHomePage11_1Fragment: the rule step of the stand-in's skin config 139, and a bubble's award. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage11_1FragmentTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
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
    fun keepsTheRuleStepAndPaysATappedBubbleAfterTheVideo() {
        val login = BackendServer.state.login("openid-skin11-1", "union-skin11-1", "十一", "", 1, 1, null)
        val user = login.user!!
        TokenManager.saveToken(login.token)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(host)
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SkinHomePage11_1Fragment.newInstance()).commitNow()
        idleUntil { SPUtils.getInstance()["skin_current_step"] != null }
        assertEquals("1", SPUtils.getInstance()["skin_current_step"].toString())

        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        val before = user.coins
        host.findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
