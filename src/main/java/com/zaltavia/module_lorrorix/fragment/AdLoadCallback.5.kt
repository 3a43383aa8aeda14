/*
 * Satisfies DialogNativeExpressManager's load callback but does nothing when an ad loads.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AdLoadCallback : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {
    }
}
