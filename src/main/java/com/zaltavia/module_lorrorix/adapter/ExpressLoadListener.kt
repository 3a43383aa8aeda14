/*
 * Implements the ad load callback with an empty onLoad, so any reported ad id is ignored.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class ExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {

    }

}
