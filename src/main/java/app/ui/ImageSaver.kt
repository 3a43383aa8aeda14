package app.ui

import android.graphics.Bitmap
import app.task.api.tools.ImageUtils

/** Loading a picture from an address and saving it to the gallery (off the main thread). */
object ImageSaver {
    @JvmStatic
    fun loadBitmap(url: String?): Bitmap? = ImageUtils.loadBitmap(url)

    @JvmStatic
    fun saveToGallery(bitmap: Bitmap?, name: String): Boolean = ImageUtils.saveBitmap(bitmap, name)
}
