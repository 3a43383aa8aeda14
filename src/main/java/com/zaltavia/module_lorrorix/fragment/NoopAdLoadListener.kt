/*
 * Ignores every ad load notice, including its id, which may be null.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoopAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
        // 什么也不做
    }
}
