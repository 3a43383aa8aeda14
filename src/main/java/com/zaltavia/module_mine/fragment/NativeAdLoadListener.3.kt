package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    /**
     * Load notifications are accepted and ignored; no ad request is reported.
     */
    override fun onLoad(ad_id: String?) {
    }
}
