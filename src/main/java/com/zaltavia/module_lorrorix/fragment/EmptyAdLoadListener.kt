/*
 * No-op load callback, used where a native express ad's load event needs no handling.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {

    }
}
