package app.route

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.base.data.config.AdConfigProvider
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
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
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import java.time.Duration

/** The skin-7 home, opened through its route provider as the main screen's tab does. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin7FragmentRouteTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private fun open(openid: String): Pair<androidx.fragment.app.Fragment, zaltavia.server.ServerState.User> {
        val login = BackendServer.state.login(openid, "u-$openid", openid, "", 1, 1, null)
        TokenManager.saveToken(login.token)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin7FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment to login.user!!
    }

    @Test
    fun skinHomeShowsTheServedMenu() {
        val (fragment, _) = open("o-skin7")
        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        waitFor { menu(R.id.tv12).isNotEmpty() }
        assertEquals("视频赚币", menu(R.id.tv5))
        assertEquals("新人任务", menu(R.id.tv12))
    }

    /** The menu's coin entry (jump 39) checks the skin award, plays the reward video and is paid by the stand-in. */
    @Test
    fun coinEntryPaysTheSkinAward() {
        SPUtils.getInstance().put(
            AdConfigProvider.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
        val (fragment, user) = open("o-skin7-coin")
        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        waitFor { menu(R.id.tv5).isNotEmpty() }
        val before = user.coins
        fragment.requireView().findViewById<android.view.View>(R.id.ll5).performClick()
        waitFor { user.coins > before }
        assertTrue("coins ${user.coins} after $before", user.coins > before)
    }

    /** Within the skin award's interval the check answers "later": a second tap only shows the toast and pays nothing. */
    @Test
    fun secondTapWithinTheIntervalPaysNothing() {
        SPUtils.getInstance().put(
            AdConfigProvider.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
        val (fragment, user) = open("o-skin7-again")
        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        waitFor { menu(R.id.tv5).isNotEmpty() }
        val entry = fragment.requireView().findViewById<android.view.View>(R.id.ll5)
        entry.performClick()
        waitFor { user.coins > 0 }
        val paid = user.coins
        assertTrue(paid > 0)
        entry.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请稍后再来" }
        assertEquals("请稍后再来", ShadowToast.getTextOfLatestToast())
        assertEquals(paid, user.coins)
    }
}
