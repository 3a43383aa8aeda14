package com.zaltavia.module_mine.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.floatView.PublishTask4FloatWnd
import com.zaltavia.view.floatView.PublishTaskFloatWindow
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
 * The skin-4 home /moduleMine/SkinHomePage4: its publish float asks the stand-in for the user and logs an
 * account with a linked WeChat in to the crowdsourcing host through the page's view model.
 */
@RunWith(RobolectricTestRunner::class)
class FloatWindowClickListenerTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
    }

    @After
    fun tearDown() {
        PublishTask4FloatWnd.destroy()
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
    fun thePublishFloatLogsTheUserIn() {
        val login = BackendServer.state.login("openid-skin4-float", "union-skin4-float", "小四", "", 1, 1, null)
        val user = login.user!!
        user.auth = 1
        TokenManager.saveToken(login.token)
        SPUtils.getInstance().put("is_skin", true)
        SPUtils.getInstance().put("key_config_navigation_mine_publish", 1)
        SPUtils.getInstance().put("is_look_publish_note", true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = com.app.mine.provider.SkinHomePage4().createFragment() as SkinHomePage4Fragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val field = PublishTaskFloatWindow::class.java.getDeclaredField("floatView").apply { isAccessible = true }
        val float = field.get(PublishTask4FloatWnd) as View
        val now = SystemClock.uptimeMillis()
        float.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        float.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))

        idleUntil { page.viewModel.login.value != null }
        assertEquals(user.id, page.viewModel.login.value!!.info.id.toLong())
    }
}
