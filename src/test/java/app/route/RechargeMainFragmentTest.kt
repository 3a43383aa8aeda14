package app.route

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The charging-skin home, opened through its route provider: it shows the user's coins as the
 * stand-in keeps them, and its red-packet icon's reward video pays the GroMore award there.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeMainFragmentTest {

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

    private fun open(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RechargeMainFragment().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun showsTheUsersCoinsFromTheServer() {
        val login = BackendServer.state.login("o-recharge", "u-recharge", "recharge", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        BackendServer.state.addCoins(login.user!!, 1234)

        val fragment = open()
        val coins = { fragment.requireView().findViewById<TextView>(R.id.tv_coin).text.toString() }
        waitFor { coins().isNotEmpty() }
        assertEquals("1234", coins())
    }

    @Test
    fun theRedPacketVideoPaysTheGromoreAward() {
        val login = BackendServer.state.login("o-recharge-b", "u-recharge-b", "recharge-b", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        val user = login.user!!
        // What the login screen keeps from the login answer: the award's check is signed with them.
        TokenManager.saveUserID(user.id.toInt())
        TokenManager.saveAppId(user.appId.toString())
        val award = BackendServer.state.data.awardCoins("gromore")!!.toLong()

        val fragment = open()
        waitFor { fragment.requireView().findViewById<TextView>(R.id.tv_coin).text.isNotEmpty() }
        // the ad code the app keeps from the advert config (style 41: CSJ), which this video plays
        SPUtils.getInstance().put("short_video_interaction", """{"styles":[{"style_id":"41","ads":[{"ad_id":"1","code":"csj-display-001"}]}]}""")
        fragment.requireView().findViewById<View>(R.id.iv_sqhb).performClick()
        waitFor { user.coins != 0L }
        assertEquals(award, user.coins)
    }
}
