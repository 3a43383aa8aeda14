package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.ad.loader.AdLoader
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The skin-11 home /moduleMine/SkinHomePage11: the sign-in state the stand-in keeps, and signing in from it. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage11_2FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun signsInFromTheHomeOnce() {
        val user = StandIn.login("openid-skin11", "union-skin11", "小拾")
        val page = StandIn.host(com.app.mine.provider.SkinHomePage11().createFragment(), AppCompatActivity::class.java)
        val sign = page.requireView().findViewById<TextView>(R.id.tv_sign)
        idleUntil { sign.text.toString() == "立即签到" }
        assertEquals("立即签到", sign.text.toString())
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.ll1_unsign).visibility)

        sign.performClick()
        idleUntil { BackendServer.state.today() in user.signDays }
        assertTrue(BackendServer.state.today() in user.signDays)
    }

    @Test
    fun paysTheVideoAwardWhenAKuaishouVideoCloses() {
        val user = StandIn.login("openid-skin11-ks", "union-skin11-ks", "快手")
        val page = StandIn.host(com.app.mine.provider.SkinHomePage11().createFragment(), AppCompatActivity::class.java)
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(page.requireActivity())
        // the skin config's rule_menu[4] (jump 39: the video award) behind iv1
        val video = page.requireView().findViewById<View>(R.id.iv1)
        idleUntil { video.hasOnClickListeners() }
        // the only reward-video network the app keeps from the advert config (style 20): Kuaishou
        SPUtils.getInstance().put(AdLoader.KEY_REWARD_CONFIG, """{"styles":[{"style_id":"20","ads":[{"ad_id":"5","code":"9105"}]}]}""")

        video.performClick()
        idleUntil(30_000) { user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("skin")!!.toLong(), user.coins)
    }
}
