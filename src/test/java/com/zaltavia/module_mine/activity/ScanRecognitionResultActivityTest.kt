/*
 * savePhoto starts BackendServer, resets the app, logs a user in and writes a PNG to FileUtil's
 * save file; open then starts ScanRecognitionResultActivity with the scan kind as "obj". The page
 * creates an order for the user on the server and sets its status later, so each test waits on
 * that status: 2 after the QR photo is read and saved, and 3 after the cloud kind's recognition
 * error. order returns the user's single order.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.utils.FileUtil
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
import zaltavia.server.ServerState

/**
 * The scan page's result (its "obj" the scan kind): an order is made on the stand-in, the photo is
 * recognised, uploaded, and the outcome saved on the order. A QR code is read on the device; the
 * cloud kinds answer the recogniser's error, which saves a failed order and shows the fail dialog.
 */
@RunWith(RobolectricTestRunner::class)
class ScanRecognitionResultActivityTest {

    private lateinit var user: ServerState.User

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * The photo is stored as PNG, which is lossless, so the QR modules reach the decoder
     * unchanged.
     */
    private fun savePhoto(photo: Bitmap) {
        BackendServer.start()
        FreshApp.apply()
        user = StandIn.login("scan-result-openid", "scan-result-union", "扫描")
        FileUtil.getSaveFile(RuntimeEnvironment.getApplication()).outputStream().use {
            photo.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun open(kind: String) = Robolectric.buildActivity(
        ScanRecognitionResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ScanRecognitionResultActivity::class.java).putExtra("obj", kind)
    ).setup().get()

    /**
     * single throws unless the user has exactly one order, so a duplicate order also fails the
     * test.
     */
    private fun order() = ScanRoutes.store(BackendServer.state).orders.single { it.userId == user.id }

    @Test
    fun qrCodeIsReadAndSavedOnItsOrder() {
        // The character-set hint makes the encoder store the non-ASCII content as UTF-8.
        val matrix = QRCodeWriter().encode("扫码结果 42", BarcodeFormat.QR_CODE, 200, 200, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // Each set matrix cell becomes a black pixel and every other cell a white one, which gives
        // a 200 by 200 QR picture.
        for (x in 0 until 200) for (y in 0 until 200) qr.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        savePhoto(qr)

        val activity = open("4")
        idleUntil { BackendServer.state.let { s -> ScanRoutes.store(s).orders.any { it.userId == user.id && it.status == 2 } } }
        // The read text is shown with a trailing newline after the QR content.
        assertEquals("扫码结果 42\n", activity.findViewById<EditText>(R.id.et).text.toString())
        val order = order()
        // The scan kind passed in was "4", but the order is saved with type 5.
        assertEquals(5, order.type)
        assertEquals("扫码结果 42\n", order.result)
        // The uploaded photo's URL sits under a path that holds the user's id.
        assertTrue(order.headImg.startsWith("http://files.example/scan/${user.id}/"))
    }

    @Test
    fun cloudKindFailsItsOrderAndTheDialogClosesThePage() {
        savePhoto(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888))
        val activity = open("1")
        idleUntil { ScanRoutes.store(BackendServer.state).orders.any { it.userId == user.id && it.status == 3 } }
        // A failed recognition puts the same fallback text both in the field and on the order.
        assertEquals("无", activity.findViewById<EditText>(R.id.et).text.toString())
        assertEquals("无", order().result)
        // The fail dialog's confirm button finishes the page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
