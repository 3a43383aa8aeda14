/*
 * Creates a scan order with text on BackendServer for a logged-in user, copies its fields into a
 * ScanOrderData.Data and opens ScanRecognitionResult1Activity with that data as "obj". The page
 * shows the order's text in et. After ll_edit is tapped, new text is entered, the back button is
 * pressed and the save dialog is confirmed, the page finishes and the server's order holds the new
 * text.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ScanRoutes

/**
 * A saved scan opened for editing as the saved-scans list opens it (the order as "obj"): the edited
 * text, saved on leaving, replaces the order's text on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScanRecognitionResult1ActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun editedTextIsSavedOnLeaving() {
        BackendServer.start()
        FreshApp.apply()
        val state = BackendServer.state
        val login = state.login("openid-scan-edit", "union-scan-edit", "小改", "", 1, 1, null)
        val order = ScanRoutes.addOrder(state, login.user!!, 1, "旧的文字", "", 2)
        TokenManager.saveToken(login.token)
        // The data's fields are copied from the server order, including its id, so the save on
        // leaving goes to that order.
        val data = ScanOrderData.Data(order.type, order.result, order.id, order.headImg, order.status)
        val activity = Robolectric.buildActivity(
            ScanRecognitionResult1Activity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ScanRecognitionResult1Activity::class.java).putExtra("obj", data)
        ).setup().get()
        val et = activity.findViewById<EditText>(R.id.et)
        assertEquals("旧的文字", et.text.toString())

        // Editing is switched on through ll_edit before the text is changed.
        activity.findViewById<View>(R.id.ll_edit).performClick()
        et.setText("改过的文字")
        activity.findViewById<View>(R.id.iv_back).performClick()
        // Leaving with changed text brings up a dialog, and its tv_confirm saves the text before
        // the page finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // order is the server's own object, so the saved text can be read on it directly.
        assertEquals("改过的文字", order.result)
    }
}
