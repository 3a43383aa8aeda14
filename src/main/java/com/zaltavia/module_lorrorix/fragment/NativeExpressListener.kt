/*
 * Implements the dialog native-express ad callback with empty handlers, so success from either
 * source and failure are all ignored.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun fail() {
    }

    override fun onGdtSuccess() {
    }
}
