/*
 * Implements DialogNativeExpressManager.ExpressAdCallback with empty bodies. Passing this object
 * drops CSJ success, Gdt success and failure results alike, including a null CSJ ad.
 */
package com.zaltavia.module_mine.adapter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpExpressCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) { /* no-op */ }
    override fun onGdtSuccess() { /* no-op */ }
    override fun fail() { /* no-op */ }
}
