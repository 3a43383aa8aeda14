/*
 * Sums file lengths, recursing into folders, and shows the size in the largest unit it reaches,
 * with two decimals.
 */
package app.task.api.core.util

import java.io.File
import java.text.DecimalFormat

/** Human-readable size of a file or folder ("12.5KB", "3.2MB"). */
object FileSizeUtils {

    @JvmStatic
    fun getAutoFileOrFilesSize(path: String?): String {
        if (path.isNullOrEmpty()) return "0B"
        val size = sizeOf(File(path))
        val df = DecimalFormat("#.00")
        return when {
            size < 1024 -> "${size}B"
            // For example, 1536 bytes gives 1536 / 1024.0 = 1.5, printed as 1.50KB.
            size < 1024 * 1024 -> df.format(size / 1024.0) + "KB"
            size < 1024L * 1024 * 1024 -> df.format(size / 1048576.0) + "MB"
            else -> df.format(size / 1073741824.0) + "GB"
        }
    }

    /**
     * A folder whose listing fails counts as zero.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
}
