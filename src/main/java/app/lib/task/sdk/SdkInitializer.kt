package app.lib.task.sdk

import com.component.dly.xzzq_ywsdk.YwSDK
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils

/** Sets up the Yuwan trial-task SDK for the signed-in user (its media user id and the device's OAID). */
object SdkInitializer {

    @JvmStatic
    fun initSdk() {
        YwSDK.refreshMediaUserId(TokenManager.getUseID().toString())
        YwSDK.refreshOaid(DeviceIdUtils.getOaid())
    }
}
