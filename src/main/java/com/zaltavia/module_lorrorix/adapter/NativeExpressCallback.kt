/*
 * Implements the native express ad callback with empty bodies, so success and failure results are
 * ignored.
 */
package com.zaltavia.module_lorrorix.adapter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {
    }

    override fun fail() {
    }
}
