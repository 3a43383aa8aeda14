package app.core.device.util

import android.content.Context
import app.common.util.device.YjDeviceUtils

/** The Android id the zb login sends with the WeChat identity. */
object DeviceInfoUtils {

    /** Settings.Secure.ANDROID_ID through [YjDeviceUtils], or "" when there is no context or id. */
    @JvmStatic
    fun getAndroidId(context: Context?): String = YjDeviceUtils.getAndroidId(context)
}
