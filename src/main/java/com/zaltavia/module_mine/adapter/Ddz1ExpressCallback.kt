/*
 * Express ad callback whose fail, onCsjSuccess and onGdtSuccess hooks are all empty, so any result
 * passed to it is ignored.
 */
package com.zaltavia.module_mine.adapter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class Ddz1ExpressCallback : DialogNativeExpressManager.ExpressAdCallback {
    override fun fail() {
    }

    override fun onCsjSuccess(expressAd: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }
}
