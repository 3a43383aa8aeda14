/*
 * Runs the same two tests once per skin in pages. Each row gives a skin number, a factory for the
 * fragment and the expected text of some menu TextViews, keyed by id. setUp builds a user from the
 * skin number, hosts a fresh fragment and adds its activity to ActivityManager. One test compares
 * the labels; the other sets the reward-video code, taps iv_float1 and waits for coins.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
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
import org.robolectric.ParameterizedRobolectricTestRunner
import zaltavia.server.ServerState

/**
 * The skin homes /moduleMine/SkinHomePage1, 4, 6, 7 and 10, each through its provider: its menu from the
 * stand-in's skin config and a bubble's award.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class SkinHomePagesTest(
    private val skin: Int,
    private val page: () -> Fragment,
    private val menu: Map<Int, String>,
) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "skin {0}")
        fun pages(): List<Array<Any>> = listOf(
            arrayOf(1, { com.app.mine.provider.SkinHomePage1().createFragment() }, mapOf(R.id.tv8 to "新人任务")),
            arrayOf(4, { com.app.mine.provider.SkinHomePage4().createFragment() }, mapOf(R.id.tv13 to "每日福利")),
            arrayOf(6, { com.app.mine.provider.SkinHomePage6().createFragment() }, mapOf(R.id.tv6 to "答题")),
            // skin config 93
            arrayOf(7, { com.app.mine.provider.SkinHomePage7().createFragment() }, mapOf(R.id.tv5 to "视频赚币", R.id.tv6 to "广告奖励")),
            arrayOf(10, { com.app.mine.provider.SkinHomePage10().createFragment() }, mapOf(R.id.tv1 to "领金币", R.id.tv5 to "试玩")),
        )
    }

    @get:Rule
    val standIn = StandIn.rule()

    private lateinit var fragment: Fragment
    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        // Skin 4 gets "openid-skin4", "union-skin4" and "小4", so each run has its own user.
        user = StandIn.login("openid-skin$skin", "union-skin$skin", "小$skin")
        fragment = StandIn.host(page(), AppCompatActivity::class.java)
        // the app's activities join the stack in BaseActivity; the award dialog's ad reads it
        ActivityManager.getInstance().addActivity(fragment.requireActivity())
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheMenuOfTheSkinConfig() {
        idleUntil { menu.keys.all { text(it).isNotEmpty() } }
        // associateWith builds a map from each id to its current text, so the whole map must
        // match: skin 7 fails if either tv5 or tv6 is wrong.
        assertEquals(menu, menu.keys.associateWith(::text))
    }

    @Test
    fun aTappedBubblePaysItsAwardAfterTheVideo() {
        // Waiting for the labels first lets the skin config arrive before the bubble is tapped.
        idleUntil { menu.keys.all { text(it).isNotEmpty() } }
        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        StandIn.rewardVideoCode("csj-reward-001")
        val before = user.coins
        fragment.requireView().findViewById<View>(R.id.iv_float1).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }
}
