/*
 * Empty implementation of DialogNativeExpressManager.ExpressAdCallback: both success callbacks and
 * fail() do nothing.
 */
package com.zaltavia.module_video

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AdExpressListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }

    override fun fail() {
    }
}
