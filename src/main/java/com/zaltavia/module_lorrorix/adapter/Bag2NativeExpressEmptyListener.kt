/*
 * Implements the express-ad callback with empty bodies, so both success callbacks and the failure
 * callback do nothing.
 */
package com.zaltavia.module_lorrorix.adapter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class Bag2NativeExpressEmptyListener : DialogNativeExpressManager.ExpressAdCallback {

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {}

    override fun onGdtSuccess() {}

    override fun fail() {}
}
