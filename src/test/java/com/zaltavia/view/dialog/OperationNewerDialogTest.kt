/*
 * The test shows the dialog through its static show() over a bare Robolectric Activity, then reads
 * the shown instance from OperationNewerDialog.dialog and clicks its two views. It records each
 * listener call in order. The acquire button reports open and leaves the dialog up; the close view
 * reports close and the dialog stops showing.
 */
package com.zaltavia.view.dialog

import android.app.Activity
import android.view.View
import com.zaltavia.view.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The new-user packet dialog: its two buttons reach the page's listener. */
@RunWith(RobolectricTestRunner::class)
class OperationNewerDialogTest {

    @Test
    fun acquireAndCloseButtonsReachTheListener() {
        val controller = Robolectric.buildActivity(Activity::class.java)
        // The theme is set before setup() so onCreate runs with an AppCompat theme already in
        // place.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val calls = ArrayList<String>()
        OperationNewerDialog.show(activity, "8.88", object : OperationNewerDialog.OnDialogClickListener {
            override fun onCloseClick() { calls += "close" }
            override fun onOpenClick() { calls += "open" }
        })
        val dialog = OperationNewerDialog.dialog!!
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.btn_acquire)!!.performClick()
        assertEquals(listOf("open"), calls)
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.iv_close)!!.performClick()
        assertEquals(listOf("open", "close"), calls)
        assertFalse(dialog.isShowing)
    }
}
