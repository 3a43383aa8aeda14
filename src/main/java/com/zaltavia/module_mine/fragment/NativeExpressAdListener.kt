/*
 * An express ad callback with empty bodies, so onCsjSuccess, onGdtSuccess and fail all do nothing.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(mTTAd: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }

    override fun fail() {

    }
}
