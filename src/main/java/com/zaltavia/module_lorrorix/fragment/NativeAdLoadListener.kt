/*
 * Accepts load callbacks from DialogNativeExpressManager and ignores them, since onLoad has no
 * body.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeAdLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {
    }
}
