package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The skin market page /moduleMine/MainMarket2Fragment: the menu and step of the stand-in's skin config 79. */
@RunWith(RobolectricTestRunner::class)
class MainMarket2FragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsTheMenuOfTheSkinConfigAndItsStep() {
        StandIn.login("openid-market2", "union-market2", "小场")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.MainMarket2Fragment().createFragment()).commitNow()
        idleUntil { host.findViewById<TextView>(R.id.tv9).text.isNotEmpty() }
        assertEquals("菜谱", host.findViewById<TextView>(R.id.tv1).text.toString())
        assertEquals("天天答题", host.findViewById<TextView>(R.id.tv9).text.toString())
        // rule step 3 of the config: the page keeps the step and points at the menu with the finger
        assertEquals("3", SPUtils.getInstance()["skin_current_step"].toString())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_finger).visibility)
    }
}
