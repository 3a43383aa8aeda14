/*
 * Receives ad-load notifications and ignores them: onLoad does nothing with the given ad id.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AdLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {

    }

}
