package app.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import java.io.File

/**
 * Device facts of the task SDK: battery level and charging (device report and the task screens'
 * battery gauges), CPU and SIM facts, screen size and dp conversion.
 */
object BatteryUtil {

    private fun batteryIntent(): Intent? =
        AppContext.get().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** Battery charge in percent (0..100). */
    @JvmStatic
    fun getBatteryLevel(): Int {
        val intent = batteryIntent() ?: return 0
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) 0 else level * 100 / scale
    }

    @JvmStatic
    fun getLevel(): Int = getBatteryLevel()

    @JvmStatic
    fun isCharging(): Boolean {
        val status = batteryIntent()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: return false
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /** CPU name and core count ("Hardware" line of /proc/cpuinfo, else the build's board). */
    @JvmStatic
    fun getCpuInfo(): String {
        val hardware = try {
            File("/proc/cpuinfo").readLines().firstOrNull { it.startsWith("Hardware") }?.substringAfter(":")?.trim()
        } catch (e: Exception) {
            null
        }
        return "${hardware ?: Build.HARDWARE} ${Runtime.getRuntime().availableProcessors()}"
    }

    /** True when a SIM card is present and ready. */
    @JvmStatic
    fun hasSim(): Boolean {
        val tm = AppContext.get().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return false
        return tm.simState == TelephonyManager.SIM_STATE_READY
    }

    /** True when the build's brand and manufacturer describe the same maker (a spoof check). */
    @JvmStatic
    fun isInfoMatching(): Boolean =
        Build.BRAND.equals(Build.MANUFACTURER, ignoreCase = true) ||
            Build.FINGERPRINT.contains(Build.BRAND, ignoreCase = true)

    @JvmStatic
    fun getScreenHeight(): Int = AppContext.get().resources.displayMetrics.heightPixels

    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.get().resources.displayMetrics).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)
}
