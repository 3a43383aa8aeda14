/*
 * Implements the ad load callback with an empty onLoad, so every loaded ad_id is ignored.
 */
package com.zaltavia.module_video.adapters

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {
	override fun onLoad(ad_id: String?) {

	}
}
