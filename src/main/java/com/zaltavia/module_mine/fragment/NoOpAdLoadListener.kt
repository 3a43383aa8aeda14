/*
 * Ad load callback that ignores the load event and its id.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {

    }
}
