package com.zaltavia.module_mine.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import com.zaltavia.view.floatView.PublishTask9FloatWnd
import com.zaltavia.view.floatView.PublishTaskFloatWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/**
 * The publish float of the skin-4 home /moduleMine/SkinHomePage4 (its FloatWindowClickListener) and of the skin
 * market page MainMarket2FragmentNew: it asks the stand-in for the user and logs the account in to the
 * crowdsourcing host through the page's view model; an account without a linked WeChat (a phone login) first
 * authorises WeChat and binds it.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class PublishFloatLoginTest(
    private val name: String,
    private val page: () -> Fragment,
    private val float: PublishTaskFloatWindow,
    private val unionid: String,
) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun pages(): List<Array<Any>> = listOf(
            arrayOf("skin4-float", { com.app.mine.provider.SkinHomePage4().createFragment() }, PublishTask4FloatWnd, "union-skin4-float"),
            arrayOf("market2new", { MainMarket2FragmentNew.newInstance() }, PublishTask9FloatWnd, ""),
        )
    }

    @get:Rule
    val standIn = StandIn.rule()

    @After
    fun tearDown() = float.destroy()

    @Test
    fun thePublishFloatLogsTheUserIn() {
        // real-name checked and the publish notice read
        val user = StandIn.login("openid-$name", unionid, "小四")
        user.auth = 1
        SPUtils.getInstance().put("is_skin", true)
        SPUtils.getInstance().put("key_config_navigation_mine_publish", 1)
        SPUtils.getInstance().put("is_look_publish_note", true)
        val fragment = StandIn.host(page(), AppCompatActivity::class.java)

        val field = PublishTaskFloatWindow::class.java.getDeclaredField("floatView").apply { isAccessible = true }
        val view = field.get(float) as View
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))

        val viewModel = when (fragment) {
            is SkinHomePage4Fragment -> fragment.viewModel
            else -> (fragment as MainMarket2FragmentNew).viewModel
        }
        idleUntil { viewModel.login.value != null }
        // a bind writes the WeChat profile's nickname to the account before the zb login names that account
        if (unionid.isEmpty()) assertTrue(user.nickname.startsWith("user_"))
        assertEquals(user.id, viewModel.login.value!!.info.id.toLong())
    }
}
