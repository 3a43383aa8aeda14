package app.lib.task.sdk

import android.app.Activity
import com.fendasz.moku.planet.entity.MokuOptions
import com.fendasz.moku.planet.helper.MokuHelper
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.DeviceIdUtils

/** Opens the Moku task wall for a user: the app id and key come from the stored config, with the device's OAID. */
object ThirdPartyTaskHelper {

    @JvmStatic
    fun launch(activity: Activity, userId: String, oaid: String) {
        val options = MokuOptions()
        options.putString("userId", userId)
        options.putString("appId", ConfigManager.getMogu_appid())
        options.putString("appSecret", ConfigManager.getMogu_key())
        options.putString("oaid", oaid)
        MokuHelper.startSdk(activity, options)
    }

    /** The Moku app key of the stored config: empty while this app has no Moku wall. */
    @JvmStatic
    fun getAppKey(): String = ConfigManager.getMogu_key()

    /** [launch] with the device's OAID. */
    @JvmStatic
    fun open(activity: Activity, userId: String) = launch(activity, userId, DeviceIdUtils.getOaid())
}
