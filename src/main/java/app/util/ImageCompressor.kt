package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Shrinks a picture before upload. */
object ImageCompressor {

    /**
     * Decodes [srcPath] scaled down (by powers of two) to fit [maxWidth] x [maxHeight] and writes
     * it as JPEG of [quality] to [destPath]. False when the source cannot be read or written.
     */
    @JvmStatic
    fun compress(srcPath: String?, maxWidth: Int, maxHeight: Int, quality: Int, destPath: String?): Boolean {
        if (srcPath.isNullOrEmpty() || destPath.isNullOrEmpty()) return false
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(srcPath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        val bitmap = BitmapFactory.decodeFile(srcPath, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return false
        return try {
            File(destPath).parentFile?.mkdirs()
            FileOutputStream(destPath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (e: Exception) {
            false
        } finally {
            bitmap.recycle()
        }
    }
}
