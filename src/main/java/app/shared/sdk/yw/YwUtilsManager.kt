package app.shared.sdk.yw

import app.lib.task.sdk.SdkInitializer
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ResUtils

/**
 * The Yuwan (鱼玩) trial-task keys of this app, as the trial-task lists sign their requests with them
 * (md5 of the secret, the user id and the app id), and the SDK's set-up for the signed-in user.
 */
object YwUtilsManager {

    val appid: String
        get() = ResUtils.getString(R.string.yw_sdk_app_id)

    val secret: String
        get() = ResUtils.getString(R.string.yw_sdk_app_secret)

    @JvmStatic
    fun getAppKey(): String = secret

    @JvmStatic
    fun initSdk() = SdkInitializer.initSdk()

    @JvmStatic
    fun init() = initSdk()
}
