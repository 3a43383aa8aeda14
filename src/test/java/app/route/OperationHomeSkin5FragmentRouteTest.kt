package app.route

import android.os.Looper
import android.view.View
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
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The skin-5 home, opened through its route provider: it binds the menu the stand-in serves for its
 * skin config (91), and the menu's coin entry checks the award, plays the reward video and claims the coins.
 */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin5FragmentRouteTest {

    private lateinit var user: ServerState.User

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("o-skin5", "u-skin5", "skin5", "", 1, 1, null)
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
    fun servedMenuIsBoundAndItsCoinEntryClaimsAfterTheVideo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin5FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val coinEntry = fragment.requireView().findViewById<View>(R.id.iv5)
        idleUntil { coinEntry.hasOnClickListeners() }
        assertTrue(coinEntry.hasOnClickListeners())
        val config = BackendServer.state.data.obj("skin_home").getAsJsonObject("91")
        assertEquals(config.get("rule_step").asInt, SPUtils.getInstance().get("skin_current_step", -1))

        val before = user.coins
        coinEntry.performClick()
        idleUntil { user.coins > before }
        assertEquals(before + BackendServer.state.data.awardCoins("skin")!!, user.coins)
    }

    /** Within the award interval the stand-in answers "later" (can 1): no video plays and nothing is paid. */
    @Test
    fun coinEntryPaysOncePerInterval() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin5FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val coinEntry = fragment.requireView().findViewById<View>(R.id.iv5)
        idleUntil { coinEntry.hasOnClickListeners() }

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
