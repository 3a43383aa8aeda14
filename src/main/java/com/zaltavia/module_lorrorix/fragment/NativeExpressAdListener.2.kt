package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * Every result, success or failure, is ignored.
 */
class NativeExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {

    override fun fail() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
        
    }

    override fun onGdtSuccess() {

    }
}
