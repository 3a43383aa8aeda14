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

/** The skin-8 home, opened through its route provider as the main screen's tab does. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin8FragmentTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        // The ad config the app caches at start: the rewarded-video code the coin entry plays.
        SPUtils.getInstance().put(
            AdConfigProvider.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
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
        val fragment = OperationHomeSkin8Fragment().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment to login.user!!
    }

    @Test
    fun menuShowsTheServedSkinConfig() {
        val (fragment, _) = open("o-skin8")
        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        waitFor { menu(R.id.tv3).isNotEmpty() }
        assertEquals("领金币", menu(R.id.tv0))
        assertEquals("应用试玩", menu(R.id.tv3))
    }

    /** The first entry (jump 39) checks the skin award, plays the reward video and is paid by the stand-in. */
    @Test
    fun coinEntryPaysOncePerInterval() {
        val (fragment, user) = open("o-skin8-coin")
        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        waitFor { menu(R.id.tv0).isNotEmpty() }
        val entry = fragment.requireView().findViewById<android.view.View>(R.id.ll0)
        val before = user.coins
        entry.performClick()
        waitFor { user.coins > before }
        assertTrue("coins ${user.coins} after $before", user.coins > before)

        val paid = user.coins
        entry.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请稍后再来" }
        assertEquals("请稍后再来", ShadowToast.getTextOfLatestToast())
        assertEquals(paid, user.coins)
    }
}
