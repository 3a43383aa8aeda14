/*
 * Tests the game task page reached through RouterUtils.navigate, with a user logged in on
 * BackendServer.state and saved in TokenManager before each test. open() takes the intent the
 * route started, checks its target class and builds the activity from that same intent. The tests
 * then click tiles and read Robolectric's record of the last permission request, together with
 * SdkScreen.getLastOpened, to tell a permission prompt apart from an opened wall.
 */
package com.zaltavia.module_task.activity

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_task.R
import core.app.base.common.router.RouterUtils
import org.junit.Assert.assertArrayEquals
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
import standin.sdk.SdkScreen
import zaltavia.server.BackendServer

/** The game task page (/moduleGameTask/TaskActivity): its tiles open the task walls only with the permissions they need. */
@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {

    /**
     * The custom getter reads the application afresh on each use instead of capturing it when the
     * test instance is created.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val login = BackendServer.state.login("o-task", "u-task", "任务", "", 1, 1, null)
        TokenManager.saveToken(login.token!!)
        TokenManager.saveUserID(login.user!!.id.toInt())
    }

    private fun open(): TaskActivity {
        RouterUtils.navigate("/moduleGameTask/TaskActivity")
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity takes the one the route asked for.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TaskActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(TaskActivity::class.java, intent).setup().get()
    }

    @Test
    fun tilesAskForThePhonePermissionBeforeOpeningTheWall() {
        val activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_dd).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_xw).visibility)

        // This value is taken before the click, so that the check below can show the click opened
        // nothing while the permission was missing.
        val before = SdkScreen.getLastOpened()
        activity.findViewById<View>(R.id.ll_xw).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // Without the permission, the click must request code 100 and ask only for
        // READ_PHONE_STATE.
        assertEquals(100, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), asked.requestedPermissions)
        assertEquals(before, SdkScreen.getLastOpened())

        // Once the permission is granted, the same tile click must skip the prompt and open the
        // wall. The idle lets posted work run first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity.findViewById<View>(R.id.ll_xw).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SdkScreen.getLastOpened().startsWith("Xianwan"))
        // The opened entry must end with the saved user id, for example "user 42" for id 42.
        assertTrue(SdkScreen.getLastOpened().endsWith("user ${TokenManager.getUseID()}"))
    }

    @Test
    fun storageTileNeedsBothPermissions() {
        // READ_PHONE_STATE is granted up front, yet the request still lists both permissions, so
        // this tile asks for its full set rather than only the missing one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = open()
        activity.findViewById<View>(R.id.ll_jxw).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            asked.requestedPermissions
        )
    }
}
