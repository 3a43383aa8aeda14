package app.route

import android.os.Looper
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
import zaltavia.server.BackendServer
import java.time.Duration

/** The cash home, opened through its route provider, shows the profit and balance the stand-in computed for the user. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeFragmentRouteTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun cashHomeShowsTheUsersProfitAndBalance() {
        val state = BackendServer.state
        val login = state.login("o-cash", "u-cash", "cash", "", 1, 1, null)
        state.completeTask(login.user!!, "cash:test", 235)
        TokenManager.saveToken(login.token)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeFragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val balance = { fragment.requireView().findViewById<TextView>(R.id.tv_balance).text.toString() }
        val end = System.currentTimeMillis() + 15_000
        while (balance().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("+2.35", balance())
        assertEquals("+2.35", fragment.requireView().findViewById<TextView>(R.id.tv_today_amount).text.toString())
    }
}
