// Stands in for the QR decoding library the task screens name (com.common.yj_zxing): decodes a
// QR code from a Bitmap with the served ZXing core.
package com.common.yj_zxing.decode

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class BitmapDecoder(context: Context?) {

    /** The QR code in [bitmap], or null when there is none (or no bitmap). */
    fun decode(bitmap: Bitmap?): Result? = read(bitmap)

    fun decodeBitmap(bitmap: Bitmap?): Result? = read(bitmap)

    companion object {
        /** The text of the QR code in [bitmap], or null. */
        @JvmStatic
        fun decodeQrCode(bitmap: Bitmap?): String? = read(bitmap)?.text

        private fun read(bitmap: Bitmap?): Result? {
            if (bitmap == null) return null
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            return try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
            } catch (e: Exception) {
                null
            }
        }
    }
}
