package app.util

import android.annotation.SuppressLint
import android.provider.Settings
import android.text.TextUtils
import app.runtime.AppConfig

/** The device number the task platform knows this device by. */
object DeviceUtil {

    /** The id the host saved with ZbSdk.saveToken (OAID); the Android id when there is none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceNo(): String {
        val saved = AppConfig.getInstance().deviceId
        if (!TextUtils.isEmpty(saved)) return saved
        return Settings.Secure.getString(AppContext.get().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
