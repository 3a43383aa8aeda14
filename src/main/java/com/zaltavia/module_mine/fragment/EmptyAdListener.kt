/*
 * An ad callback for DialogNativeExpressManager whose failure method and both success methods have
 * empty bodies, so every load result, including the received ad, is dropped.
 */
package com.zaltavia.module_mine.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal class EmptyAdListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun fail() {}
    override fun onCsjSuccess(it: TTNativeExpressAd?) {}
    override fun onGdtSuccess() {}
}
