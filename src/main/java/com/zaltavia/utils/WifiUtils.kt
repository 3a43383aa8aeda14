package com.zaltavia.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings

/** Wi-Fi state for the Wi-Fi tool pages. */
object WifiUtils {

    private fun wifiManager(context: Context): WifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @JvmStatic
    fun isWifiOpen(): Boolean = wifiManager(Utils.getAppContext()).isWifiEnabled

    /**
     * Turns Wi-Fi on. From Android 10 an app may not switch it itself, so the system Wi-Fi panel
     * is opened for the user instead.
     */
    @JvmStatic
    fun openWifi(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(Settings.Panel.ACTION_WIFI)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            @Suppress("DEPRECATION")
            wifiManager(context).isWifiEnabled = true
        }
    }

    /** The SSID of the connected Wi-Fi as the system reports it ("<unknown ssid>" without location permission). */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNewWifi(context: Context): String {
        @Suppress("DEPRECATION")
        val info = wifiManager(context).connectionInfo ?: return ""
        return info.ssid ?: ""
    }
}
