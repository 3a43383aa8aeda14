/*
 * Satisfies the native-ad load callback but does nothing when a load arrives.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyNativeLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(adId: String?) {
    }
}
