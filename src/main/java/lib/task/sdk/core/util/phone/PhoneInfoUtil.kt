package lib.task.sdk.core.util.phone

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import app.util.AppContext

/** Phone facts for the task platform's device report. */
object PhoneInfoUtil {

    /** The SIM's phone number when the system gives it (needs the phone permission), else "". */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getCallPhone(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.line1Number ?: ""
    } catch (e: Exception) {
        ""
    }

    fun interface Callback {
        fun get(value: String)
    }

    /** Hands [callback] the mobile signal level (0 to 4) when the system gives one; else it is not called. */
    @JvmStatic
    fun fetch(callback: Callback) {
        val level = try {
            (AppContext.get().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.signalStrength?.level
        } catch (e: Exception) {
            null
        } ?: return
        callback.get(level.toString())
    }

    /** "WIFI", "MOBILE" or "NONE". */
    @JvmStatic
    fun getNetworkType(): String {
        val cm = AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return "NONE"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "NONE"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            else -> "NONE"
        }
    }

    /** Total memory in bytes. */
    @JvmStatic
    fun getRam(): Long {
        val am = AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return 0
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.totalMem
    }

    /** Total internal storage in bytes. */
    @JvmStatic
    fun getRom(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.blockCountLong * stat.blockSizeLong
    }

    /** True when the device reports no baseband (radio) version, as emulators do. */
    @JvmStatic
    fun isBasebandEmpty(): Boolean = Build.getRadioVersion().isNullOrEmpty()
}
