/*
 * Names the device's ROM from the manufacturer text, matched by substring after lowercasing, else
 * from the build's display id.
 */
package app.ui

import android.os.Build

/** The phone maker's system (ROM) name for the device report. */
object RomUtil {

    @JvmStatic
    fun getRomName(): String {
        val m = Build.MANUFACTURER.lowercase()
        // Branches are tried top to bottom, so a manufacturer naming two makers gets the first
        // match's ROM.
        return when {
            m.contains("xiaomi") || m.contains("redmi") -> "MIUI"
            m.contains("huawei") || m.contains("honor") -> "EMUI"
            m.contains("oppo") || m.contains("realme") || m.contains("oneplus") -> "ColorOS"
            m.contains("vivo") -> "FuntouchOS"
            m.contains("meizu") -> "Flyme"
            m.contains("samsung") -> "OneUI"
            else -> Build.DISPLAY ?: Build.MANUFACTURER
        }
    }
}
