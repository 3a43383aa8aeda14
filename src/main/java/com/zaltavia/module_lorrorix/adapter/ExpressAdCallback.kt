/*
 * Implements the express-ad listener with empty bodies, so both success callbacks and the failure
 * callback are ignored.
 */
package com.zaltavia.module_lorrorix.adapter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class ExpressAdCallback : DialogNativeExpressManager.ExpressAdListener {
    override fun onGdtSuccess() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun fail() {

    }
}
