/*
 * Checks that ZjswTaskActivity lists the server's zjsw_tasks when the user is logged in, has an
 * ANDROID_ID and holds the storage and phone-state permissions. The token, user id, device id and
 * permissions are all set before the activity is built. The test waits until the adapter has data
 * and compares its size with the server array. It then checks that the list is shown and the empty
 * view gone, and lays out the list to read the first row's name and price.
 */
package com.zaltavia.module_lorrorix

import android.Manifest
import android.app.Application
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/** The fingertip trial-task wall (the task wall's 指尖试玩 entry): with the permissions granted it lists the stand-in's trial tasks. */
@RunWith(RobolectricTestRunner::class)
class ZjswTaskActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun trialWallListsTheTrialTasks() {
        val login = BackendServer.state.login("o-zjsw", "u-zjsw", "试玩", "", 1, 1, null)
        TokenManager.saveToken(login.token)
        TokenManager.saveUserID(login.user!!.id.toInt())
        val app = RuntimeEnvironment.getApplication() as Application
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-zjsw")
        // Granting these two permissions on the shadow app makes permission checks for them pass
        // when the page starts.
        shadowOf(app)
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

        val activity = Robolectric.buildActivity(ZjswTaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecylerview)
        // A lambda, so each call reads the adapter currently set on the list.
        val adapter = { list.adapter as BaseQuickAdapter<*, *> }
        idleUntil { adapter().data.isNotEmpty() }

        val tasks = BackendServer.state.data.array("zjsw_tasks")
        // The same count as the server array, so every trial task must appear as exactly one row.
        assertEquals(tasks.size(), adapter().data.size)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_empty).visibility)
        // An unspecified measure, then a tall 1080 by 4000 layout, so the first row gets a bound
        // view holder to read.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(tasks[0].asJsonObject.get("name").asString, row.findViewById<TextView>(R.id.tv_zjsw_name).text.toString())
        // The price is compared with the raw JSON string, so the row must show it without
        // reformatting.
        assertEquals(tasks[0].asJsonObject.get("price").asString, row.findViewById<TextView>(R.id.tv_zjsw_price).text.toString())
    }
}
