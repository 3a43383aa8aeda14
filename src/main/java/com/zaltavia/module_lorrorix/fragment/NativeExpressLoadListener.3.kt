/*
 * Satisfies AdLoadCallback with an onLoad that ignores the loaded ad id.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {

    }
}
