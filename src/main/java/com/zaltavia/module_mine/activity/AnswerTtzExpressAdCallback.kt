/*
 * Express ad callback with empty handlers for the CSJ success, GDT success and failure outcomes;
 * none of them react.
 */
package com.zaltavia.module_mine.activity

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AnswerTtzExpressAdCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

    override fun fail() {

    }
}
