package app.task.api.tools

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import app.util.AppContext
import com.zaltavia.frame.api.http.HostInterceptor
import java.net.URL

/** Loading a picture from an address and saving pictures to the gallery (run off the main thread). */
object ImageUtils {

    /** The picture at [url] (http(s) or a file path); null when it cannot be read. */
    @JvmStatic
    fun loadBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return try {
            if (url.startsWith("http")) URL(HostInterceptor.rewrite(url)).openStream().use { BitmapFactory.decodeStream(it) }
            else BitmapFactory.decodeFile(url)
        } catch (e: Exception) {
            null
        }
    }

    /** Saves [bitmap] as a JPEG named [name] in the gallery; false when nothing was saved. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, name: String): Boolean {
        if (bitmap == null) return false
        val resolver = AppContext.get().contentResolver
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
    }
}
