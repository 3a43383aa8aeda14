/*
 * Native express ad callback that ignores failure and both success notifications, including the
 * passed ad object.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class ExpressAdEmptyListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun fail() {

    }

    override fun onGdtSuccess() {
    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

}
