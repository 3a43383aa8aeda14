/*
 * Opens the double card's task page with a YwCashIndexData.Wait under "obj", built by open() for a
 * logged-in user. One case grants storage and phone-state permissions and waits for tv_title_task
 * to fill. It then expects the title to be one of the seeded task titles, with fl_task shown and
 * fl_task_ing hidden. The other case marks the card's task and the "cash:double" claim as done
 * before opening, and expects the page to finish itself.
 */
package com.zaltavia.module_lorrorix

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The double card's task page, opened as the cash homes open it with the waiting packet under "obj". */
@RunWith(RobolectricTestRunner::class)
class OperationMiddleTaskActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("middle-openid", "middle-unionid", "中", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
    }

    private fun open(): OperationMiddleTaskActivity {
        // The Wait's fields are passed positionally, and both cases open the page with this same
        // packet.
        val wait = YwCashIndexData.Wait(4, "0.30", "", "1", 0, "", "")
        val intent = Intent().putExtra("obj", wait)
        return Robolectric.buildActivity(OperationMiddleTaskActivity::class.java, intent).setup().get()
    }

    @Test
    fun cardWithItsTaskStillOpenOffersATaskFromTheList() {
        // The permissions are granted before open(), so the page starts with both already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
        )
        val activity = open()
        // status 3: no task is bound yet, so the page offers one of the task wall's tasks, its amount
        // added to the waiting packet's.
        val title = activity.findViewById<TextView>(R.id.tv_title_task)
        idleUntil { title.text.isNotEmpty() }
        val titles = BackendServer.state.data.array("tasks").map { it.asJsonObject.get("title").asString }
        // Any seeded title passes, since the test does not fix which task the page picks.
        assertTrue(title.text.toString() in titles)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_task).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_task_ing).visibility)
    }

    @Test
    fun takenCardClosesThePageAfterItsVideoAnswer() {
        // The key is built from the seeded double_card id, in the same form the double keep test
        // uses for a passed card task.
        user.completedTasks.add("double_task:" + BackendServer.state.data.obj("double_card").get("id").asString)
        user.completedTasks.add("cash:double")
        val activity = open()
        // This waits for the page to finish instead of asserting at once, since the close follows
        // a reply.
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
