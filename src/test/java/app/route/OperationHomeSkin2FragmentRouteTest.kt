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

/** The skin-2 home, opened through its route provider, shows the menu the stand-in serves for its skin config. */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin2FragmentRouteTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun skinHomeShowsTheServedMenu() {
        val login = BackendServer.state.login("o-skin2", "u-skin2", "skin2", "", 1, 1, null)
        TokenManager.saveToken(login.token)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin2FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        val end = System.currentTimeMillis() + 15_000
        while (menu(R.id.tv3).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("领金币", menu(R.id.tv3))
        assertEquals("新人任务", menu(R.id.tv8))
    }
}
