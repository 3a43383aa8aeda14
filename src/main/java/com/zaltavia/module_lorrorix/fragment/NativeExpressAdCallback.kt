/*
 * Implements the express ad callback with empty methods, so CSJ success, GDT success and failure
 * all pass with no effect.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressAdCallback : DialogNativeExpressManager.ExpressAdCallback {

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

    override fun fail() {
    }
}
