package com.yj.zbsdk.dialog

import android.app.Activity
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The game information sheet shows each of the game's publishing facts in its own row. */
@RunWith(RobolectricTestRunner::class)
class CplInformationDialogTest {

    @Test
    fun approvalAndPublishNumbersShowInTheirOwnRows() {
        val controller = Robolectric.buildActivity(Activity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        // The game facts as the platform's CPL details answer carries them.
        val game = JSONObject().put("approval_number", "国新出审[2023]100号").put("publish_number", "ISBN 978-7-0000-0901-1")
        val info = CplTaskDetailsImpl(JSONObject().put("game_info", game)).gameInfo
        val dialog = CplInformationDialog.create(activity).bind(info)
        dialog.show()

        assertEquals("国新出审[2023]100号", dialog.findViewById<TextView>(R.id.tv_approval_number)!!.text.toString())
        assertEquals("ISBN 978-7-0000-0901-1", dialog.findViewById<TextView>(R.id.tv_publish_number)!!.text.toString())
    }
}
