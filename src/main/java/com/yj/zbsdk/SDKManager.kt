package com.yj.zbsdk

import app.task.api.ZbSdk

/**
 * The task SDK's manager as the host app's login screens name it: `SDKManager.get()` is the
 * [ZbSdk] facade (cacheManager = order listener, taskService = share action, deviceInfo).
 */
object SDKManager {

    /** The token callback under this name; any implementation is a [ZbSdk.StringResultCallback]. */
    fun interface StringResultCallback : ZbSdk.StringResultCallback

    @JvmStatic
    fun get(): ZbSdk = ZbSdk.getInstance()
}
