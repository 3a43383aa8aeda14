package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_caipu.MenuDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.zaltavia.module_mine.R

/** The skin-7 page /moduleMine/SkinHomePage7: its recipe entry (its menu and bubble: SkinHomePagesTest). */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage7FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun theRecipeEntryOpensARecipeOfTheCategoryList() {
        StandIn.login("openid-skin7", "union-skin7", "小7")
        val page = StandIn.host(com.app.mine.provider.SkinHomePage7().createFragment(), AppCompatActivity::class.java)
        idleUntil { page.requireView().findViewById<TextView>(R.id.tv5).text.isNotEmpty() }
        // menu entry 1 of skin config 93 is jump 47, the recipe entry
        page.requireView().findViewById<View>(R.id.iv1).performClick()
        assertEquals(MenuDetailsActivity::class.java.name, StandIn.nextStarted()!!.component!!.className)
    }

    @Test
    fun theCoinEntryPaysItsAwardAfterTheVideo() {
        val user = StandIn.login("openid-skin7", "union-skin7", "小7")
        val page = StandIn.host(com.app.mine.provider.SkinHomePage7().createFragment(), AppCompatActivity::class.java)
        // the award dialog's ad reads the activity stack
        ActivityManager.getInstance().addActivity(page.requireActivity())
        idleUntil { page.requireView().findViewById<TextView>(R.id.tv5).text.isNotEmpty() }
        StandIn.rewardVideoCode("csj-reward-001")
        val before = user.coins
        // menu entry 3 of skin config 93 is jump 39, the coin entry
        page.requireView().findViewById<View>(R.id.iv3).performClick()
        assertTrue(idleUntil(60_000) { user.coins > before })
    }
}
