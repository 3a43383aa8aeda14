package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {
    }
}
