package app.route

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.HostInterceptor
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/**
 * The skin homes 2 and 6 and the Wi-Fi home, each opened through its route provider: when the stand-in reports a
 * newer version, the update dialog's button fetches the package over https.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class OperationHomeSkinUpdateTest(
    private val home: String,
    private val route: () -> Fragment,
) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "home {0}")
        fun homes(): List<Array<Any>> = listOf(
            arrayOf("skin 2", { OperationHomeSkin2FragmentRoute().createFragment() }),
            arrayOf("skin 6", { OperationHomeSkin6FragmentRoute().createFragment() }),
            arrayOf("wifi 1", { Wifi1MainFragment().createFragment() }),
        )
    }

    @get:Rule
    val standIn = StandIn.rule()

    private var host: FragmentActivity? = null

    @After
    fun tearDown() {
        host?.let { ActivityManager.getInstance().removeActivity(it) }
    }

    @Test
    fun theUpdateButtonFetchesThePackageOverHttps() {
        val user = StandIn.login("o-update", "u-update", "update $home")
        TokenManager.saveUserID(user.id.toInt())
        BackendServer.state.data.obj("app").addProperty("version_number", AppInfoUtils.getVersionCode() + 1)
        SPUtils.getInstance().put("privacy_wifi_yes", 1L)
        UpdateDialog.dialog = null // a dialog an earlier test left would pass for this one
        // the homes show the dialog over the current activity
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityManager.getInstance().addActivity(activity)
        host = activity
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, route()).commitNow()
        assertTrue(idleUntil { UpdateDialog.dialog?.isShowing == true })

        val app = RuntimeEnvironment.getApplication() as Application
        while (shadowOf(app).nextStartedActivity != null) { }
        // the address as the home names it, not as the stand-in's rewrite points it
        val server = System.clearProperty(HostInterceptor.PROPERTY)
        try {
            UpdateDialog.dialog!!.findViewById<View>(com.zaltavia.view.R.id.btn_update)!!.performClick()
        } finally {
            System.setProperty(HostInterceptor.PROPERTY, server)
        }
        assertEquals("https", shadowOf(app).nextStartedActivity.data!!.scheme)
    }
}
