package app.util

import java.io.File

/** Whether the device is rooted: an `su` binary on the usual paths, or test-keys in the build tags. */
object RootDetector {
    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"
    )

    @JvmStatic
    fun isRooted(): Boolean =
        android.os.Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }
}
