/*
 * An AdLoadCallback whose onLoad ignores the reported ad id.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NoOpLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(ad_id: String?) {

    }

}
