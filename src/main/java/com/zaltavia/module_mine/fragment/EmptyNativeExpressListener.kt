/*
 * Implements DialogNativeExpressManager.ExpressAdCallback with empty bodies, so the ad, success
 * and failure callbacks are all ignored.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * 不需监听的对象
 */
class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }

    override fun fail() {

    }

}
