package com.yj.zbsdk

import app.task.api.ZbSdk

/**
 * The task SDK's manager as the host app's login screens name it: `SDKManager.get()` is the
 * [ZbSdk] facade (cacheManager = order listener, taskService = share action, deviceInfo).
 */
object SDKManager {
    @JvmStatic
    fun get(): ZbSdk = ZbSdk.getInstance()
}
