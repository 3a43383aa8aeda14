package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * All three outcomes are ignored, so success and failure lead to the same result.
 */
class NativeExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }


    override fun onGdtSuccess() {

    }

    override fun fail() {

    }
}
