package com.zaltavia.module_lorrorix.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * Every express-ad outcome, including failure, is ignored by this callback.
 */
class NativeExpressCallback : DialogNativeExpressManager.ExpressAdCallback {
	override fun onCsjSuccess(ad: TTNativeExpressAd?) {

	}

	override fun onGdtSuccess() {

	}

	override fun fail() {

	}
}
