package com.zaltavia.module_ad.csj

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Hands out the Pangle (CSJ) ad manager. Every CSJ request in the app starts with
 * `TTAdManagerHolder.get()?.createAdNative(activity)`; the manager is the one the SDK keeps after
 * it was started, so callers keep the null check for an SDK that is not available.
 */
object TTAdManagerHolder {

    @JvmField
    val instance: TTAdManagerHolder = this

    @JvmStatic
    fun get(): TTAdManager? = TTAdSdk.getAdManager()

    @JvmStatic
    fun getAdManager(): TTAdManager? = get()
}
