/*
 * An open express-ad callback whose two success hooks and its failure hook all do nothing. A
 * subclass therefore overrides only the outcomes it handles.
 */
package com.zaltavia.module_mine.activity

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

open class EmptyNativeExpressListener : DialogNativeExpressManager.ExpressAdCallback {


    override fun onCsjSuccess(ad: TTNativeExpressAd?) {
    }

    override fun onGdtSuccess() {
    }

    override fun fail() {
    }

}
