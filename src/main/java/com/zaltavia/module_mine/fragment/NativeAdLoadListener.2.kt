package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {

    }
}
