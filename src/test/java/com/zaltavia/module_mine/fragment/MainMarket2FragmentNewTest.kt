package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.floatView.PublishTask9FloatWnd
import com.zaltavia.view.floatView.PublishTaskFloatWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The skin market page MainMarket2FragmentNew: its publish float asks the stand-in for the user and, for an
 * account without a linked WeChat, authorises WeChat, binds it and logs in to the crowdsourcing host.
 */
@RunWith(RobolectricTestRunner::class)
class MainMarket2FragmentNewTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() {
        PublishTask9FloatWnd.destroy()
        BackendServer.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    @Test
    fun thePublishFloatBindsWechatAndLogsIn() {
        // an account of a phone login: real-name checked, the publish notice read, no WeChat linked yet
        val login = BackendServer.state.login("openid-market2new", "", "小新", "", 1, 1, null)
        val user = login.user!!
        user.auth = 1
        TokenManager.saveToken(login.token)
        SPUtils.getInstance().put("is_skin", true)
        SPUtils.getInstance().put("key_config_navigation_mine_publish", 1)
        SPUtils.getInstance().put("is_look_publish_note", true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MainMarket2FragmentNew.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val field = PublishTaskFloatWindow::class.java.getDeclaredField("floatView").apply { isAccessible = true }
        val float = field.get(PublishTask9FloatWnd) as View
        val now = SystemClock.uptimeMillis()
        float.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        float.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))

        idleUntil { page.viewModel.login.value != null }
        // the bind wrote the WeChat profile's nickname to the account, then the zb login named that account
        assertTrue(user.nickname.startsWith("user_"))
        assertEquals(user.id, page.viewModel.login.value!!.info.id.toLong())
    }
}
