/*
 * Copies the device id and TokenManager's user id into the shared AppConfig. The user id is read
 * when start runs, so the call must follow login.
 */
package com.zaltavia.sdk.helper

import android.app.Application
import app.runtime.AppConfig
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils

/**
 * 登录通过后把设备与用户标识交给任务 SDK 的配置（AppConfig）
 */
object DeviceInitializer {

    @JvmStatic
    fun start(application: Application) {
        val config = AppConfig.getInstance()
        config.setDeviceId(DeviceIdUtils.getDeviceId1(application))
        config.setUserId(TokenManager.useID.toString())
    }
}
