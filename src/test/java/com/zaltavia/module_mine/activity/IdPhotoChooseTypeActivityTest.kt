/*
 * Drives the ID-photo flow in two steps. First it opens IdPhotoPreviewEditActivity for size 3,
 * with a photo kept under zjz_base64, so that it loads its previews from BackendServer. Then it
 * opens IdPhotoChooseTypeActivity with the edit page's selectedColor as "obj". The choose page
 * reads the companion fields the edit page filled (previewUrls and printPreviewUrls), so the edit
 * page must finish loading before the second page is built.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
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
import zaltavia.server.BackendServer

/**
 * The edit page's confirm opens the type choice with its colour: the electronic photo first, the
 * print layout on a tap, each the stand-in's preview of that photo in that colour.
 */
@RunWith(RobolectricTestRunner::class)
class IdPhotoChooseTypeActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun choosesElectronicOrPrintInTheEditedColour() {
        BackendServer.start()
        FreshApp.apply()
        SPUtils.getInstance().put("zjz_base64", "cGhvdG8=")
        // photoKey is a companion field that outlives each test, so clearing it makes the wait
        // below pass only once this test's edit page has loaded its own preview.
        IdPhotoPreviewEditActivity.photoKey = ""
        val app = RuntimeEnvironment.getApplication()
        val edit = Robolectric.buildActivity(
            IdPhotoPreviewEditActivity::class.java,
            Intent(app, IdPhotoPreviewEditActivity::class.java).putExtra("obj", 3)
        ).setup().get()
        // The wait needs both conditions: photoKey marks the preview as loaded and tv_top marks
        // the size measures as shown, and selectedColor and the preview URLs are read only after
        // both.
        idleUntil { IdPhotoPreviewEditActivity.photoKey.isNotEmpty() && edit.findViewById<TextView>(R.id.tv_top).text.isNotEmpty() }

        val activity = Robolectric.buildActivity(
            IdPhotoChooseTypeActivity::class.java,
            Intent(app, IdPhotoChooseTypeActivity::class.java).putExtra("obj", edit.selectedColor)
        ).setup().get()
        assertEquals("身份证", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("√", activity.findViewById<TextView>(R.id.tv_checked1).text.toString())
        // The page opens on the first row, the electronic photo, checked and pointing at the white
        // preview, the colour the size-3 edit page selected.
        assertEquals(IdPhotoPreviewEditActivity.previewUrls!!.white, activity.selectedUrl())

        // A tap on the print image moves the check mark to the second row and switches the
        // selected URL to the print preview set, whose paths contain /print/.
        activity.findViewById<android.view.View>(R.id.iv_print).performClick()
        assertEquals("√", activity.findViewById<TextView>(R.id.tv_checked2).text.toString())
        assertEquals(IdPhotoPreviewEditActivity.printPreviewUrls!!.white, activity.selectedUrl())
        assertTrue(activity.selectedUrl().contains("/print/"))
    }
}
