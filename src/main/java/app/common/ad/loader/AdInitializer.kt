package app.common.ad.loader

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.utils.AppInfoUtils

/** Starts the CSJ ad SDK for this product (its app id and name) once the user has logged in. */
object AdInitializer {

    @JvmStatic
    fun init(application: Application) {
        if (TTAdSdk.isInitSuccess()) return
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId(ConfigManager.getAppId())
                .appName(AppInfoUtils.getAppName())
                .build()
        )
    }
}
