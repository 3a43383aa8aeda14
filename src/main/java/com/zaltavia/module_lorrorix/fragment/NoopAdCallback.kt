/*
 * Accepts an express ad's CSJ success, GDT success and failure callbacks and ignores all three, so
 * no ad outcome causes any reaction.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoopAdCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ttNativeExpressAd: TTNativeExpressAd?) {
        // 什么也不做
    }

    override fun onGdtSuccess() {
        // 什么也不做
    }

    override fun fail() {
        // 什么也不做
    }
}
