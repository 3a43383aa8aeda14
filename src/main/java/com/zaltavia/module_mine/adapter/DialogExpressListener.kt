/*
 * Takes express-ad results from DialogNativeExpressManager but ignores every outcome, since all
 * three callbacks have empty bodies.
 */
package com.zaltavia.module_mine.adapter

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogExpressListener: DialogNativeExpressManager.ExpressAdCallback{


    override fun fail() {

    }

    override fun onCsjSuccess(ad: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }
}
