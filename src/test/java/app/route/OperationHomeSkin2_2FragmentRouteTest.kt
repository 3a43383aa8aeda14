package app.route

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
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
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The skin 2_2 home, opened through its route provider: the menu of its skin config, the award its
 * coin entry pays, and the double card its centre button hands once the pre-tasks are done.
 */
@RunWith(RobolectricTestRunner::class)
class OperationHomeSkin2_2FragmentRouteTest {

    private lateinit var user: ServerState.User
    private lateinit var fragment: Fragment

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        val login = BackendServer.state.login("o-skin2-2", "u-skin2-2", "skin22", "", 1, 1, null)
        user = login.user!!
        TokenManager.saveToken(login.token)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = OperationHomeSkin2_2FragmentRoute().createFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun idleUntil(limitMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + limitMillis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheMenuOfItsSkinConfig() {
        idleUntil { text(R.id.tv3).isNotEmpty() }
        // entries 2 to 5 of the stand-in's skin config 88
        assertEquals("看视频", text(R.id.tv2))
        assertEquals("领金币", text(R.id.tv3))
        assertEquals("小游戏", text(R.id.tv4))
        assertEquals("答题", text(R.id.tv5))
    }

    @Test
    fun theCoinEntryPaysTheSkinAwardAfterTheVideo() {
        idleUntil { text(R.id.tv3).isNotEmpty() }
        // the reward-video network the app keeps from the advert config (style 20: CSJ)
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"csj-reward-001"}]}]}""")
        val before = user.coins
        // entry 3 is jump 39: the skin award after a rewarded video
        fragment.requireView().findViewById<View>(R.id.iv3).performClick()
        idleUntil(60_000) { user.coins > before }
        assertTrue(user.coins > before)
    }

    @Test
    fun theCentreButtonHandsTheDoubleCardOnceThePreTasksAreDone() {
        for (t in BackendServer.state.data.array("cash_tasks")) {
            BackendServer.state.completeTask(user, "cash:" + t.asJsonObject.get("id").asString, 0)
        }
        val card = BackendServer.state.data.obj("double_card").get("amount").asString
        idleUntil { text(R.id.tv3).isNotEmpty() }
        // a dialog left by an earlier test would pass for this one
        OperationDoubleCardResultSkinDialog.dialog = null
        fragment.requireView().findViewById<View>(R.id.svg).performClick()
        idleUntil { OperationDoubleCardResultSkinDialog.dialog?.isShowing == true }
        val dialog = OperationDoubleCardResultSkinDialog.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(card, dialog.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
    }
}
