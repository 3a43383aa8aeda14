/*
 * No-op DialogNativeExpressManager.AdLoadCallback; onLoad ignores the ad id it receives.
 */
package com.zaltavia.module_video

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
    }
}
