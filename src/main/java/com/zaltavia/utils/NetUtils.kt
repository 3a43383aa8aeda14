/*
 * Classifies the active network. isNetWorkState asks ConnectivityManager for the capabilities of
 * the active network, and when that network carries cellular transport it hands over to
 * cellularType, which maps TelephonyManager's data network type onto a generation. Wi-Fi is
 * checked before cellular, so a network carrying both reports WIFI.
 */
package com.zaltavia.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/** The kind of network the device is on. */
object NetUtils {

    enum class NetType {
        /** Connected, but neither Wi-Fi nor cellular (ethernet, VPN only ...). */
        NONE,
        /** Not connected. */
        NO_NET,
        WIFI,
        /** Cellular of a generation that could not be told. */
        MOBILE,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_5G
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun isNetWorkState(): NetType {
        val ctx = Utils.getAppContext()
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NetType.NO_NET
        // A missing connectivity service and a null capabilities result are both reported as
        // NO_NET.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetType.NO_NET
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType(ctx)
            else -> NetType.NONE
        }
    }

    @SuppressLint("MissingPermission")
    private fun cellularType(context: Context): NetType {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return NetType.MOBILE
        // Reading dataNetworkType can throw SecurityException without the phone-state permission;
        // that case, like a missing telephony service, falls back to MOBILE.
        val type = try {
            tm.dataNetworkType
        } catch (e: SecurityException) {
            return NetType.MOBILE
        }
        // Any type code not listed below, including NETWORK_TYPE_UNKNOWN, falls to MOBILE.
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetType.NET_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetType.NET_3G
            // IWLAN is grouped with LTE, so it reports NET_4G.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetType.NET_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetType.NET_5G
            else -> NetType.MOBILE
        }
    }
}
