/*
 * Reports an emulator when any one of the build-property tests matches, such as a generic
 * fingerprint, an SDK model name, or goldfish or ranchu hardware.
 */
package app.util

import android.os.Build

/** Whether the app runs in an emulator, judged from the build properties. */
object SimulatorUtil {

    /**
     * Brand and device must both start with "generic" to count as a match.
     */
    @JvmStatic
    fun isSimulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT == "google_sdk" || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
}
