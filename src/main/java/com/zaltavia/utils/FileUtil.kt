package com.zaltavia.utils

import android.content.Context
import java.io.File

/** Where the scan pages keep the photo they take. */
object FileUtil {

    /** The photo file in the app's own files folder (external when mounted, else internal). */
    @JvmStatic
    fun getSaveFile(context: Context): File {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return File(dir, "pic.jpg")
    }
}
