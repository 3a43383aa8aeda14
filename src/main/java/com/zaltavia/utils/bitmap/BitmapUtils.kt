package com.zaltavia.utils.bitmap

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.zaltavia.frame.api.http.HostInterceptor
import com.zaltavia.utils.Utils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayOutputStream
import java.io.IOException

/** Pictures: fetched by URL or from Base64, rotated, scaled, saved to the gallery. */
object BitmapUtils {

    private const val MAX_SIDE = 1500

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(HostInterceptor()).build()
    }

    /**
     * The picture at [source]: an http(s) URL is downloaded (blocking; call off the main thread),
     * anything else is read as Base64 image data, with or without a `data:image/...;base64,`
     * prefix. Null when nothing could be decoded.
     */
    @JvmStatic
    fun getBitMap(source: String?): Bitmap? {
        if (source.isNullOrEmpty()) return null
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return try {
                client.newCall(Request.Builder().url(source).build()).execute().use { response ->
                    val body = response.body() ?: return null
                    if (!response.isSuccessful) return null
                    BitmapFactory.decodeStream(body.byteStream())
                }
            } catch (e: IOException) {
                null
            }
        }
        val data = source.substringAfter("base64,", source)
        return try {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Saves [bitmap] as a JPEG named [name] into the pictures of the gallery; false if nothing was saved. */
    @JvmStatic
    fun saveGallery(bitmap: Bitmap?, name: String): Boolean {
        if (bitmap == null) return false
        val resolver = Utils.getAppContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            resolver.openOutputStream(uri)?.use { out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) } ?: false
        } catch (e: IOException) {
            false
        }
    }

    /** [bitmap] turned clockwise by [degree]. */
    @JvmStatic
    fun rotateBitmapByDegree(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** [bitmap] scaled down so that its longer side is at most 1500 px (unchanged when smaller). */
    @JvmStatic
    fun scaled1500Bitmap(bitmap: Bitmap): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= MAX_SIDE) return bitmap
        val scale = MAX_SIDE.toFloat() / longer
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /** [bitmap] as JPEG bytes in Base64 (no line breaks). */
    @JvmStatic
    fun bitmapToBase64(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
