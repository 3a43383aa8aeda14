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

/** The skin-11 home, opened through its route provider, shows whether the stand-in has the user signed in today. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin11FragmentRouteTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun skinHomeShowsTodaysSignState() {
        val state = BackendServer.state
        val login = state.login("o-skin11", "u-skin11", "skin11", "", 1, 1, null)
        state.signIn(login.user!!)
        TokenManager.saveToken(login.token)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin11FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val sign = { fragment.requireView().findViewById<TextView>(R.id.tv_sign).text.toString() }
        val end = System.currentTimeMillis() + 15_000
        while (sign().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("已签到", sign())
    }
}
