/*
 * Express ad callback that ignores both success paths and failure, and drops the TTNativeExpressAd
 * given on success.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpAdListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun onGdtSuccess() {

    }

    override fun fail() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }
}
