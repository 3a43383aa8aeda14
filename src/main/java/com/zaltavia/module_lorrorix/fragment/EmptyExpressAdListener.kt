/*
 * No-op express ad callback that ignores CSJ success, GDT success and failure alike.
 */
package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {
    override fun onCsjSuccess(csjView: TTNativeExpressAd?) {

    }

    override fun onGdtSuccess() {

    }

    override fun fail() {

    }
}
