package com.zaltavia.module_mine.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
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

/** The first skin-11 home SkinHomePage11_1Fragment: the rule step of the stand-in's skin config 139, and a bubble's award. */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage11_1FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun keepsTheRuleStepAndPaysATappedBubbleAfterTheVideo() {
        val user = StandIn.login("openid-skin11-1", "union-skin11-1", "十一")
        val page = StandIn.host(SkinHomePage11_1Fragment.newInstance(), AppCompatActivity::class.java)
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(page.requireActivity())
        idleUntil { SPUtils.getInstance()["skin_current_step"] != null }
        assertEquals("1", SPUtils.getInstance()["skin_current_step"].toString())

        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        StandIn.rewardVideoCode("csj-reward-001")
        val before = user.coins
        page.requireView().findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
