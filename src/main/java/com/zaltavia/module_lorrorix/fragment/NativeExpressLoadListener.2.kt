/*
 * Receives the native express ad load notice and ignores the ad id.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(adId: String?) {
    }

}
