// Stands in for the OCR SDK the scan result screen calls (printed text, bank card, business licence,
// receipt and QR code recognition of a saved photo). QR and other codes are read on the device with
// the served ZXing core and answered in the OCR service's JSON (codes_result, one entry per code with
// its texts). Text, card, licence and receipt recognition is the vendor's cloud service, which is not
// in this build: those answer the service's error JSON, so the screen takes its failure path.
// Callbacks run on the main thread.
package com.app.view.ocr

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader

object ScanRecognizer {

    interface Callback {
        fun onSuccess(result: String?)
        fun onError(result: String?)
    }

    private val main = Handler(Looper.getMainLooper())

    fun recognizeWords(context: Context, filePath: String, callback: Callback) = cloudOnly("general_basic", callback)

    fun recognizeBankCard(context: Context, filePath: String, callback: Callback) = cloudOnly("bankcard", callback)

    fun recognizeBusinessLicense(context: Context, filePath: String, callback: Callback) = cloudOnly("business_license", callback)

    fun recognizeReceipt(context: Context, filePath: String, callback: Callback) = cloudOnly("receipt", callback)

    /** Reads every code in the photo at [filePath]; none found (or no readable photo) is an error. */
    fun recognizeQrCode(context: Context, filePath: String, callback: Callback) {
        Thread {
            val json = try {
                val codes = readCodes(filePath)
                if (codes.size() == 0) error(216201, "no code found") else JsonObject().apply {
                    addProperty("codes_result_num", codes.size())
                    add("codes_result", codes)
                }
            } catch (e: Exception) {
                error(216200, e.message ?: "image unreadable")
            }
            main.post {
                if (json.has("error_code")) callback.onError(json.toString()) else callback.onSuccess(json.toString())
            }
        }.start()
    }

    private fun readCodes(filePath: String): JsonArray {
        val bitmap = BitmapFactory.decodeFile(filePath) ?: throw IllegalArgumentException("image unreadable")
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(image, mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            emptyArray()
        }
        return JsonArray().apply {
            for (r in results) {
                add(JsonObject().apply {
                    addProperty("type", r.barcodeFormat.name)
                    add("text", JsonArray().apply { add(r.text) })
                })
            }
        }
    }

    private fun cloudOnly(service: String, callback: Callback) {
        val json = error(282000, "$service: the cloud OCR service is not in this build")
        main.post { callback.onError(json.toString()) }
    }

    private fun error(code: Int, msg: String) = JsonObject().apply {
        addProperty("error_code", code)
        addProperty("error_msg", msg)
    }
}
