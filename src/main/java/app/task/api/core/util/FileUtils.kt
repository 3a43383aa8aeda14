package app.task.api.core.util

import java.io.File

/** File facts for chat attachments. */
object FileUtils {

    /** Size of the file at [path] in bytes (0 when missing). */
    @JvmStatic
    fun getFileSize(path: String?): Long = if (path.isNullOrEmpty()) 0 else File(path).length()
}
