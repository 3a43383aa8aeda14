/*
 * Ignores native express ad load callbacks, because onLoad does nothing with adId.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressLoadListener : DialogNativeExpressManager.LoadListener {
	override fun onLoad(adId: String?) {

	}
}
