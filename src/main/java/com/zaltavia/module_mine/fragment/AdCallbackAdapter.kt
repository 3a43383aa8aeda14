/*
 * Implements the express-ad callback with empty bodies, so failure and both success notifications
 * are ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * 广告回调
 */
class AdCallbackAdapter : DialogNativeExpressManager.ExpressAdCallback {
    override fun fail() {
    }

    override fun onCsjSuccess(view: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }
}
