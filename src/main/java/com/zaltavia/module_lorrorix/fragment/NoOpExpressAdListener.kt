/*
 * Implements ExpressAdCallback with empty bodies, so load failures and successes from either ad
 * source are ignored.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun fail() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }

}
