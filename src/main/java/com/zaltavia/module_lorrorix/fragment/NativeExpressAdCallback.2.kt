package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * Every result is ignored: the GDT and CSJ successes and a failure all do nothing.
 */
class NativeExpressAdCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun onGdtSuccess() {
    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun fail() {

    }
}
