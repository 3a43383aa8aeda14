package app.ui

import android.content.Context
import android.os.SystemClock
import android.provider.Settings

/** Developer and debugging switches of the device, and how long it has been up (device report). */
object SystemStatus {

    /** Seconds since the device booted. */
    @JvmStatic
    fun getBootTimeStatus(): Long = SystemClock.elapsedRealtime() / 1000

    @JvmStatic
    fun isAdbEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) != 0

    @JvmStatic
    fun isDevelopmentEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
}
