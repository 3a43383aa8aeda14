/*
 * Checks the video entry of the skin-6 page: once tv6 shows the menu has loaded, tapping iv9 must
 * raise the user's coins. It must also show a fresh AccountDialog3_2 whose tv_coin gives the gain.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.view.dialog.AccountDialog3_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.zaltavia.module_mine.R

/** The skin-6 page /moduleMine/SkinHomePage6: its video entry (its menu and bubble: SkinHomePagesTest). */
@RunWith(RobolectricTestRunner::class)
class SkinHomePage6FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun theVideoEntryShowsTheCoinsItPaid() {
        val user = StandIn.login("openid-skin6", "union-skin6", "小6")
        val page = StandIn.host(com.app.mine.provider.SkinHomePage6().createFragment(), AppCompatActivity::class.java)
        // the award dialog's ad reads the activity stack
        ActivityManager.getInstance().addActivity(page.requireActivity())
        // tv6 gaining text marks that the skin config has arrived and the menu entries are wired.
        idleUntil { page.requireView().findViewById<TextView>(R.id.tv6).text.isNotEmpty() }
        StandIn.rewardVideoCode("csj-reward-001")
        val before = user.coins
        // earlier holds whatever dialog AccountDialog3_2 already keeps, so the wait below accepts
        // only a new instance that is showing.
        val earlier = AccountDialog3_2.getDialog()
        // menu entry 9 of skin config 92 is jump 39, the video award
        page.requireView().findViewById<View>(R.id.iv9).performClick()
        assertTrue(idleUntil(60_000) { user.coins > before && AccountDialog3_2.getDialog().let { it !== earlier && it?.isShowing == true } })
        // The dialog shows the difference with a plus sign: coins going from 100 to 130 must read
        // "+30".
        assertEquals("+${user.coins - before}", AccountDialog3_2.getDialog()!!.findViewById<TextView>(R.id.tv_coin)!!.text.toString())
    }
}
