package com.zaltavia.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import app.common.util.device.YjDeviceUtils

/**
 * Device ids the task and ad partners are given: [getOaid] the system OAID (read once, then
 * kept), [getDeviceId] the IMEI where the app may still read it, else the Android id.
 */
object DeviceIdUtils {

    private var oaid: String? = null

    @JvmStatic
    fun getOaid(): String {
        val cached = oaid
        if (!cached.isNullOrEmpty()) return cached
        val read = YjDeviceUtils.getOAIDApi(Utils.getAppContext())
        if (read.isNotEmpty()) oaid = read
        return read
    }

    @JvmStatic
    fun getDeviceId(): String = getDeviceId1(Utils.getAppContext())

    @JvmStatic
    fun getDeviceId1(context: Context?): String {
        val ctx = context ?: Utils.getAppContext()
        val imei = readImei(ctx)
        return if (imei.isNotEmpty()) imei else YjDeviceUtils.getAndroidId(ctx)
    }

    /** The IMEI, readable only before Android 10 and with READ_PHONE_STATE granted; else "". */
    @SuppressLint("MissingPermission", "HardwareIds")
    internal fun readImei(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return ""
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return ""
        val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return try {
            @Suppress("DEPRECATION")
            tm.deviceId ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}
