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

/** The skin-6 home, opened through its route provider, shows the menu the stand-in serves for its skin config (92). */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin6FragmentRouteTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun skinHomeShowsTheServedMenu() {
        val login = BackendServer.state.login("o-skin6", "u-skin6", "skin6", "", 1, 1, null)
        TokenManager.saveToken(login.token)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OperationHomeSkin6FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val menu = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        val end = System.currentTimeMillis() + 15_000
        while (menu(R.id.tv6).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertEquals("答题", menu(R.id.tv6))
        assertEquals("新人任务", menu(R.id.tv8))
    }
}
