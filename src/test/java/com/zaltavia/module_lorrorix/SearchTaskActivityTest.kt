/*
 * Exercises SearchTaskActivity with the Moku SDK started as the logged-in user; the login helper
 * saves the token and user id, starts MokuHelper with that id and returns it. The first test sets
 * an ANDROID_ID and holds task 102 on the server. It checks that 102 is the only row and the
 * header, then clicks the row and confirms nothing opens until the course tips dialog's go button,
 * which sets the tips flag and opens the task. The other two tests reach the retry button, once
 * with a null ANDROID_ID and once with BackendServer stopped, each after idling the main looper
 * for 500 ms.
 */
package com.zaltavia.module_lorrorix

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import java.time.Duration

/**
 * The search task page (/moduleCoreLorrorix/SearchTaskActivity): the Moku tasks of the stand-in other
 * than easy, CPL and type-1 ones, the task the user has taken as header, and the course tips before the
 * first task.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTaskActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Called before buildActivity in every test, so the saved token, the user id and the started
     * SDK are in place when the page loads.
     */
    private fun login(): Long {
        val state = BackendServer.state
        val login = state.login("o-search-task", "u-search-task", "search", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        val id = login.user!!.id
        TokenManager.saveUserID(id.toInt())
        // The SDK gets the user id as a string under the userId option.
        MokuHelper.startSdk(RuntimeEnvironment.getApplication(), MokuOptions().apply { putString("userId", id.toString()) })
        return id
    }

    @Test
    fun listsSearchTasksWithTheTakenOneAsHeaderAndShowsCourseTipsFirst() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-search")
        val userId = login()
        // Holding 102 for this user before the page loads is what makes it the header entry.
        BackendServer.state.holdTask(userId.toString(), "102")

        val activity = Robolectric.buildActivity(SearchTaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecylerview)
        idleUntil { activity.adapter.headerLayoutCount > 0 }

        // Tasks 101 and 103 are type 1 and are left out; 102, which the user holds, is listed and is the header.
        val rows = activity.adapter.data.filterIsInstance<ClientSampleTaskData>()
        assertEquals(listOf(102), rows.map { it.taskDataId })
        val header = activity.adapter.headerLayout!!.getChildAt(0)
        assertEquals("Sign up reader B", header.findViewById<TextView>(R.id.item_title).text.toString())
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_jump).visibility)

        // The first task opens only after the course tips: going on marks them seen and opens the task.
        val click = activity.adapter.getOnItemClickListener()!!
        // The listener is invoked directly with data position 0, the only row, which is task 102.
        click.onItemClick(activity.adapter as BaseQuickAdapter<*, *>, list, 0)
        // Idled so the work posted by the click runs before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, MokuHelper.getLastOpenedTask())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_course_go).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The flag is read with a false default, so true shows the go button wrote it.
        assertTrue(SPUtils.getInstance().get("key_lorrorix_course_tips_search", false))
        assertEquals("task 102 (type 2)", MokuHelper.getLastOpenedTask())
    }

    @Test
    fun withoutAnyDeviceIdNothingIsRequestedAndRetryShows() {
        // With ANDROID_ID set to null the page has no device id, and the test expects no rows and
        // a hidden list.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, null)
        login()
        val activity = Robolectric.buildActivity(SearchTaskActivity::class.java).setup().get()
        // A fixed 500 ms idle rather than idleUntil, since no list change is expected to wait for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_retry).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mRecylerview).visibility)
        assertEquals(0, activity.adapter.data.size)
    }

    @Test
    fun aFailedLoadEndsTheLoadingAndOffersRetry() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-search")
        login()
        // Stopping the server before the build makes the first load fail. The test expects the
        // loading view hidden and retry shown, not the loader left up.
        BackendServer.stop()
        val activity = Robolectric.buildActivity(SearchTaskActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_init_loading).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_retry).visibility)
    }
}
