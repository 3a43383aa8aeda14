package com.zaltavia.utils

import android.content.Context
import app.common.util.device.YjDeviceUtils

/** The device id (IMEI, else Android id) and the Android id, as the partner SDK options want them. */
object DeviceUtils {

    @JvmStatic
    fun getDeviceId(): String = DeviceIdUtils.getDeviceId()

    /** [getDeviceId] in property form, as some pages write it. */
    val deviceId: String
        @JvmName("deviceIdProperty") get() = getDeviceId()

    @JvmStatic
    @JvmOverloads
    fun getAndroidId(context: Context? = null): String =
        YjDeviceUtils.getAndroidId(context ?: Utils.getAppContext())
}
