/*
 * Logs a user in directly on BackendServer.state and saves its token. It then hosts the
 * MineFragment6 fragment in a plain AppCompatActivity and checks the name and id once loaded.
 */
package com.zaltavia.module_mine.fragment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The user centre /moduleMine/MineFragment6: the stand-in's user and a joke of the day. */
@RunWith(RobolectricTestRunner::class)
class MineFragment6Test {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun showsTheUserAndTheJokeOfTheDay() {
        val login = BackendServer.state.login("openid-mine6", "union-mine6", "小孙", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.app.mine.provider.MineFragment6().createFragment()).commitNow()
        // The name is filled after the server answers, so the test idles until it is non-empty
        // before reading any text.
        idleUntil { host.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        assertEquals("小孙", host.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("ID：${login.user!!.id}", host.findViewById<TextView>(R.id.tv_id).text.toString())
        // the joke of the day comes from the asset and is kept for the rest of the day
        val joke = host.findViewById<TextView>(R.id.tv_joke).text.toString()
        assertTrue(joke.isNotEmpty())
        // Any non-empty joke passes as long as SPUtils holds the same text under
        // key_sentence_joke. The test therefore does not depend on which joke the asset yields.
        assertEquals(joke, SPUtils.getInstance().get("key_sentence_joke", ""))
    }
}
