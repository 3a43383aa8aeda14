package app.route

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The charging home, opened through its route provider: the coin pool the stand-in grows on open
 * is shown, and claiming it from the page pays those coins to the user on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeMain2FragmentTest {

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

    private fun open(): androidx.fragment.app.Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RechargeMain2Fragment().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun showsThePoolTheServerGrew() {
        val login = BackendServer.state.login("o-recharge2", "u-recharge2", "recharge2", "", 1, 1, null)
        TokenManager.saveToken(login.token)

        val fragment = open()
        val pool = { fragment.requireView().findViewById<TextView>(R.id.tv_sum_coins).text.toString() }
        waitFor { pool().isNotEmpty() }
        assertEquals("2", pool())
    }

    @Test
    fun claimingThePoolPaysTheUser() {
        val login = BackendServer.state.login("o-recharge2b", "u-recharge2b", "recharge2b", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        val user = login.user!!
        val before = user.coins

        val fragment = open()
        waitFor { fragment.requireView().findViewById<TextView>(R.id.tv_sum_coins).text.isNotEmpty() }
        fragment.requireView().findViewById<View>(R.id.fl_acquire_coins).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_double_acquire) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("2", dialog.findViewById<TextView>(R.id.tv_amount).text.toString())

        dialog.findViewById<View>(R.id.tv_double_acquire).performClick()
        waitFor { user.coins != before }
        assertEquals(before + 2, user.coins)
    }
}
