/*
 * Satisfies the ad-load callback interface with a no-op, so load notifications are accepted and
 * dropped.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {
    }
}
