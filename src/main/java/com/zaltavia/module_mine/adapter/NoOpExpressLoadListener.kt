/*
 * Implements AdLoadCallback with an empty onLoad, so the ad id it receives is discarded whether it
 * is null or not.
 */
package com.zaltavia.module_mine.adapter

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) { /* no-op */ }
}
