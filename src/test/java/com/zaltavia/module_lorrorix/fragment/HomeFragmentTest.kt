/*
 * Checks HomeFragment for a user with 4321 coins. The test logs in on BackendServer.state,
 * registers a bare FragmentActivity with ActivityManager, adds the fragment, and polls until the
 * game grid has two entries and the coin text is set. It then clicks the second game entry and two
 * tile views. After each click it reads SdkScreen.getLastOpened to see which screen opened.
 */
package com.zaltavia.module_lorrorix.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.module_lorrorix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.sdk.SdkScreen
import zaltavia.server.BackendServer
import java.time.Duration

/** The phone-earn home: the user's coins and the game entries come from the stand-in; its tiles open their walls. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Set only after the activity is registered, so tearDown removes only what was added.
     */
    private var host: FragmentActivity? = null

    @After
    fun tearDown() {
        host?.let { ActivityManager.getInstance().removeActivity(it) }
    }

    /**
     * One polling step: 200 ms of main-looper time plus a 20 ms real sleep for background work.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }

    @Test
    fun homeShowsTheStandInsCoinsAndGamesAndOpensTheirEntries() {
        val state = BackendServer.state
        val login = state.login("o-home", "u-home", "home", "", 1, 1, null)
        login.user!!.coins = 4321
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityManager.getInstance().addActivity(activity)
        host = activity
        val fragment = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val games = fragment.requireView().findViewById<RecyclerView>(R.id.mGameRecylerview)
        val end = System.currentTimeMillis() + 15_000
        // The loop waits for two game entries and a filled coin text, for at most 15 s.
        while (!(fragment.gameAdapter.data.size == 2 &&
                fragment.requireView().findViewById<TextView>(R.id.tv_coins).text.isNotEmpty()) &&
            System.currentTimeMillis() < end) idle()

        val view = fragment.requireView()
        // 4321 coins are shown as plain digits.
        assertEquals("4321", view.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertEquals(state.data.obj("make_money").get("horn_msg").asString,
            view.findViewById<TextView>(R.id.tv_notice).text.toString())

        // The grid's item click, as the adapter hands it on for the second entry.
        fragment.gameAdapter.getOnItemClickListener()!!.onItemClick(fragment.gameAdapter, games, 1)
        idle()
        assertTrue(SdkScreen.getLastOpened(), SdkScreen.getLastOpened().startsWith("Game: game 102 "))

        view.findViewById<android.view.View>(R.id.btn_xiaoxian).performClick()
        idle()
        assertTrue(SdkScreen.getLastOpened().startsWith("Xiaoxian: "))
        view.findViewById<android.view.View>(R.id.ll_yuwan).performClick()
        idle()
        // An exact match, so the text must end with this user's id.
        assertEquals("YwSDK: task wall for user ${login.user!!.id}", SdkScreen.getLastOpened())
    }
}
