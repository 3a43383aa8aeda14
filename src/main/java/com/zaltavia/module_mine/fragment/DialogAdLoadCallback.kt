/*
 * Ad load callback whose onLoad ignores the loaded ad id entirely.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdLoadCallback : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(mAdId: String?) {
    }
}
