package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * No-op express ad callback: success and failure both leave state unchanged.
 */
class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {

    override fun onGdtSuccess() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun fail() {
    }
}
