package app.task.api.ui

import android.graphics.Bitmap
import android.graphics.Color
import app.task.api.tools.ImageUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** QR pictures of the task steps: making one from text, loading and saving pictures. */
object BitmapHelper {

    /** A 500x500 QR code of [content]. */
    @JvmStatic
    fun createQrBitmap(content: String?): Bitmap {
        val size = 500
        val matrix = QRCodeWriter().encode(content ?: "", BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    @JvmStatic
    fun loadBitmap(url: String?): Bitmap? = ImageUtils.loadBitmap(url)

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, name: String): Boolean = ImageUtils.saveBitmap(bitmap, name)
}
