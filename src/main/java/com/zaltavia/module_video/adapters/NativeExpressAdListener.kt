/*
 * Implements the express-ad callback with empty bodies, so success and failure notifications from
 * DialogNativeExpressManager are ignored.
 */
package com.zaltavia.module_video.adapters

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal class NativeExpressAdListener : DialogNativeExpressManager.ExpressAdCallback {
	override fun onGdtSuccess() {
	}

	override fun onCsjSuccess(ad: TTNativeExpressAd?) {
	}

	override fun fail() {
	}
}
