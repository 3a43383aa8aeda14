package app.route

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.base.data.config.AdConfigProvider
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.module_lorrorix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The skin-3 home, opened through its route provider: the menu the stand-in serves for its skin
 * config, and its coin entry, which checks the award, plays the reward video and claims the coins.
 */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin3FragmentRouteTest {

    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("o-skin3", "u-skin3", "skin3", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(user.id.toInt())
        // The ad config the app caches at start: the rewarded-video code the coin entry plays.
        SPUtils.getInstance().put(
            AdConfigProvider.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun menuShowsAndCoinEntryClaimsAfterTheVideo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin3FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        idleUntil { menu(R.id.tv4).isNotEmpty() }
        assertEquals("领金币", menu(R.id.tv4))
        assertEquals("新人任务", menu(R.id.tv10))

        val before = user.coins
        fragment.requireView().findViewById<android.view.View>(R.id.ll4).performClick()
        idleUntil { user.coins > before }
        assertEquals(before + BackendServer.state.data.awardCoins("skin")!!, user.coins)
    }
}
