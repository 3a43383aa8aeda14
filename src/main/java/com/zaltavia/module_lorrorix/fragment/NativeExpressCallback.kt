/*
 * Receives native express ad results from DialogNativeExpressManager and ignores all three of
 * them: CSJ success, GDT success and failure.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressCallback : DialogNativeExpressManager.ExpressAdCallback {

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

    override fun fail() {
    }

}
