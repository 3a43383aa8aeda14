/*
 * Opens IdPhotoPreviewEditActivity through open with a size id and checks what it shows once
 * BackendServer answers: the measures in the top and right labels, the size title in busTitle,
 * which colour frames are visible and checked, and the preview URL for each colour. The second
 * case keeps an empty photo under zjz_base64, so the preview is refused and the error dialog's
 * confirm button closes the page. Each test starts BackendServer and resets the app with
 * FreshApp.apply(), and tearDown stops the server.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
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

/**
 * The ID-photo preview, opened as the camera page opens it (the size id as "obj", the photo kept
 * under zjz_base64): the size's colours and measures and the photo's previews come from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class IdPhotoPreviewEditActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Builds the page the way the camera page starts it: the size id goes in the "obj" extra, and
     * setup() takes the activity through create, start and resume.
     */
    private fun open(sizeId: Int) = Robolectric.buildActivity(
        IdPhotoPreviewEditActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), IdPhotoPreviewEditActivity::class.java).putExtra("obj", sizeId)
    ).setup().get()

    @Test
    fun sizeAndPreviewsComeFromTheStandIn() {
        BackendServer.start()
        FreshApp.apply()
        SPUtils.getInstance().put("zjz_base64", "cGhvdG8=")
        IdPhotoPreviewEditActivity.photoKey = "" // an earlier test's preview is not this one's
        val activity = open(3)
        // The check waits on both the preview (photoKey set) and the size data (tv_top filled), so
        // that neither group of assertions below runs before its data is there.
        idleUntil { IdPhotoPreviewEditActivity.photoKey.isNotEmpty() && activity.findViewById<TextView>(R.id.tv_top).text.isNotEmpty() }
        assertEquals("358px", activity.findViewById<TextView>(R.id.tv_top).text.toString())
        assertEquals("32mm", activity.findViewById<TextView>(R.id.tv_right).text.toString())
        assertEquals("身份证", IdPhotoPreviewEditActivity.busTitle)
        // The ID-card size offers a white background only.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl1).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl2).visibility)
        assertEquals("√", activity.findViewById<TextView>(R.id.tv_checked1).text.toString())
        assertTrue(IdPhotoPreviewEditActivity.previewUrls!!.white.endsWith("/white.jpg"))
        // A colour the size does not offer has an empty URL, not a null one, so it can be compared
        // with "" directly.
        assertEquals("", IdPhotoPreviewEditActivity.previewUrls!!.blue)
    }

    @Test
    fun aRefusedPreviewShowsTheErrorAndItsButtonClosesThePage() {
        BackendServer.start()
        FreshApp.apply()
        // With an empty photo kept under zjz_base64, the preview request is the one that gets
        // refused.
        SPUtils.getInstance().put("zjz_base64", "")
        val activity = open(1)
        // The wait matches the dialog that holds tv_confirm rather than any dialog, so the click
        // below lands on the error dialog's button.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
