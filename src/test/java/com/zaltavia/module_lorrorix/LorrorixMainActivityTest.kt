/*
 * Runs two pages of the module for a logged-in user whose id is saved in TokenManager before each
 * test. The home case waits until frame_content holds a fragment, then checks that it is
 * OperationHomeFragment, added with its canonical class name as tag. The video case stores a path
 * under key_video_path before opening the video page. It then waits until the user's
 * completedTasks holds the withdraw_action key for 13 and today's date from the backend state.
 */
package com.zaltavia.module_lorrorix

import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.fragment.OperationHomeFragment
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/**
 * The standalone lorrorix home hosts the operation home page in its content frame; the task
 * video page reports the watched video to the stand-in when it has played to its last second.
 */
@RunWith(RobolectricTestRunner::class)
class LorrorixMainActivityTest {

    /**
     * Set in setUp; the tests read completedTasks straight from this object.
     */
    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("lorrorix-main-openid", "lorrorix-main-unionid", "手", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    @Test
    fun mainPageHostsTheOperationHome() {
        val main = Robolectric.buildActivity(LorrorixMainActivity::class.java).setup().get()
        // The fragment may be added after setup returns, so the test waits instead of reading the
        // frame at once.
        ContentProduct.idleUntil { main.supportFragmentManager.findFragmentById(R.id.frame_content) != null }
        val home = main.supportFragmentManager.findFragmentById(R.id.frame_content)
        assertTrue(home is OperationHomeFragment)
        assertEquals(OperationHomeFragment::class.java.canonicalName, home!!.tag)
    }

    @Test
    fun watchedTaskVideoIsReported() {
        // Written before the activity is built, so the page finds a video path when it starts.
        SPUtils.getInstance().put("key_video_path", "task/video.mp4")
        Robolectric.buildActivity(NewsTaskVideo4Activity::class.java).setup().get()
        // The date part comes from BackendServer.state.today(), so the key matches the one the
        // backend records for the same day.
        val key = "withdraw_action:13:${BackendServer.state.today()}"
        ContentProduct.idleUntil { key in user.completedTasks }
        assertTrue(key in user.completedTasks)
    }
}
