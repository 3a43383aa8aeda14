/*
 * Each test logs a user into BackendServer.state, saves its token and id in TokenManager, and
 * marks task 101 as held with holdTask before it builds DemoTaskActivity. The page then shows that
 * task as the adapter's header. Expected values come from the server's own data: the tasks array,
 * the held task's package_name and amount, and the trial_days setting. The second test restarts
 * the server with a ServerState whose today reads a mutable local date. This lets it take the task
 * two days in the past and open the page two days later.
 */
package com.zaltavia.module_lorrorix

import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.data.DemoTaskData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zaltavia.server.BackendServer
import zaltavia.server.ServerData
import zaltavia.server.ServerState
import java.time.LocalDate

/**
 * The trial-play task page (/moduleCoreLorrorix/DemoTaskActivity, opened from the more-tasks page):
 * the stand-in's Yuwan tasks, with the task the user is playing as header; laid out, each row
 * binds with its app icon.
 */
@RunWith(RobolectricTestRunner::class)
class DemoTaskActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Sets ANDROID_ID in Robolectric's secure settings before each test, so the app reads the
        // same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-demo")
    }

    @Test
    fun listsTrialTasksWithThePlayedOneAsHeader() {
        val state = BackendServer.state
        val login = state.login("o-demo-task", "u-demo-task", "demo", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())
        // Holding is keyed by the user id as a string and task id "101"; the header checked below
        // shows this task.
        state.holdTask(login.user!!.id.toString(), "101")

        val activity = Robolectric.buildActivity(DemoTaskActivity::class.java).setup().get()
        // The poll ends when the adapter gains a header, which is the signal that the held task
        // has loaded.
        idleUntil { activity.adapter.headerLayoutCount != 0 }

        val tasks = state.data.array("tasks").map { it.asJsonObject }
        val rows = activity.adapter.data.filterIsInstance<DemoTaskData>()
        // Rows are filtered to DemoTaskData, and their task ids must follow the server's tasks
        // array in order. Task 101 is among them, so the held task is listed as a row as well as
        // in the header.
        assertEquals(tasks.map { it.get("id").asInt }, rows.map { it.taskId })
        val header = activity.adapter.headerLayout!!.getChildAt(0)
        val played = tasks.first { it.get("id").asInt == 101 }
        assertEquals(played.get("package_name").asString, header.findViewById<TextView>(R.id.item_title).text.toString())
        // The price is the server's amount string followed by the yuan sign; for example, an
        // amount of 3 gives 3 and then the sign.
        assertEquals(played.get("amount").asString + "元", header.findViewById<TextView>(R.id.item_price).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.mRecylerview)
        assertEquals(View.VISIBLE, list.visibility)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // The first non-header row sits at adapter position headerLayoutCount, which is 1 with one
        // header, and it binds rows[0].
        val row = list.findViewHolderForAdapterPosition(activity.adapter.headerLayoutCount)!!.itemView
        assertNotNull(row.findViewById<ImageView>(R.id.item_img_head))
        assertEquals(rows[0].subtitle, row.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun thePlayedTaskShowsTheDaysLeftSinceItWasTaken() {
        // The date is a var so that the server's today lambda, which captures it, sees the later
        // change.
        var day = LocalDate.now().minusDays(2)
        BackendServer.stop()
        // Stopping first and starting with a new ServerState replaces the server that the rule
        // started with one that uses this clock.
        BackendServer.start(ServerState(ServerData.load(), today = { day }))
        val state = BackendServer.state
        val login = state.login("o-demo-days", "u-demo-days", "demo", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())
        // The task is held while the server's day is still two days back.
        state.holdTask(login.user!!.id.toString(), "101")
        // Moving the day forward by two makes the server count two days since the task was taken.
        day = day.plusDays(2)

        val activity = Robolectric.buildActivity(DemoTaskActivity::class.java).setup().get()
        idleUntil { activity.adapter.headerLayoutCount != 0 }
        val header = activity.adapter.headerLayout!!.getChildAt(0)
        // With trial_days N the tag shows N minus 2 days; for example, 7 shows 5.
        assertEquals("可领" + (state.data.root.get("trial_days").asInt - 2) + "天", header.findViewById<TextView>(R.id.item_tag_2).text.toString())
    }
}
