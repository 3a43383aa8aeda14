/*
 * An express-ad callback that ignores success from either source and ignores failure, so a load
 * through it has no follow-up effect.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {}
    override fun onGdtSuccess() {}
    override fun fail() {}
}
