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
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The skin-4 home, opened through its route provider: the menu the stand-in serves for its skin
 * config, and its coin entry, which checks the award, plays the reward video and claims the coins.
 */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin4FragmentRouteTest {

    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("o-skin4", "u-skin4", "skin4", "", 1, 1, null)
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
        val fragment = OperationHomeSkin4FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        idleUntil { menu(R.id.tv5).isNotEmpty() }
        assertEquals("试玩", menu(R.id.tv5))
        assertEquals("每日福利", menu(R.id.tv13))

        val before = user.coins
        fragment.requireView().findViewById<android.view.View>(R.id.iv1).performClick()
        idleUntil { user.coins > before }
        assertEquals(before + BackendServer.state.data.awardCoins("skin")!!, user.coins)
    }

    /** Within the award interval the stand-in answers "later" (can 1): no video plays and nothing is paid. */
    @Test
    fun coinEntryPaysOncePerInterval() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin4FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleUntil { fragment.requireView().findViewById<TextView>(R.id.tv5).text.isNotEmpty() }

        val coinEntry = fragment.requireView().findViewById<android.view.View>(R.id.iv1)
        val before = user.coins
        coinEntry.performClick()
        idleUntil { user.coins > before }
        val paid = user.coins

        coinEntry.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请稍后再来" }
        assertEquals("请稍后再来", ShadowToast.getTextOfLatestToast())
        assertEquals(paid, user.coins)
    }
}
