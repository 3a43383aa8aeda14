/*
 * Ad-load callback whose onLoad ignores the given key and does nothing.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class NativeAdLoadListener:DialogNativeExpressManager.AdLoadCallback{

    override fun onLoad(adKey: String?) {
    }

}
