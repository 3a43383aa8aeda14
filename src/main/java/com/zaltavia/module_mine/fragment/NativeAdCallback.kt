/*
 * Receives native express ad results, either a success from one of two sources or a failure, and
 * acts on none of them.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeAdCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun fail() {
    }

    override fun onGdtSuccess() {
    }

}
