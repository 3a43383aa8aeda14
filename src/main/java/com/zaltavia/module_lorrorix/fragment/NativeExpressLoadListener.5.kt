/*
 * Receives load callbacks from DialogNativeExpressManager and ignores the ad id, so these loads
 * are not reported.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(adId: String?) {

    }
}
