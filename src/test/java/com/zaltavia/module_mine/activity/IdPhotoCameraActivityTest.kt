package com.zaltavia.module_mine.activity

import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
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
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/**
 * The ID-photo camera, opened as the size list opens it (the size id as "obj"): the chosen size comes
 * from the stand-in; a taken shot is kept for the preview page and the camera page closes.
 */
@RunWith(RobolectricTestRunner::class)
class IdPhotoCameraActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun showsTheChosenSizeAndKeepsTheShot() {
        BackendServer.start()
        FreshApp.apply()
        SPUtils.getInstance().put("zjz_base64", "")
        val activity = Robolectric.buildActivity(
            IdPhotoCameraActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), IdPhotoCameraActivity::class.java).putExtra("obj", 3)
        ).setup().get()
        val size = activity.findViewById<TextView>(R.id.tv_gg)
        idleUntil { size.text.isNotEmpty() }
        assertEquals("已选规格：身份证", size.text.toString())

        val preview = activity.findViewById<TextureView>(R.id.tv)
        preview.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 480, 640)
        activity.findViewById<View>(R.id.fl_take_photo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The shot is kept for the preview page as the album pick is, and the camera page closes.
        assertTrue(SPUtils.getInstance().getString("zjz_base64").isNotEmpty())
        assertTrue(activity.isFinishing)
    }
}
