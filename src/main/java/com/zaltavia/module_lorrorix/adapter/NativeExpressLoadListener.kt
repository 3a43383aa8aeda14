/*
 * Ad load callback whose onLoad does nothing with the ad id.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
    }
}
