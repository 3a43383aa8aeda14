/*
 * Load callback whose onLoad ignores the ad id it receives and does nothing.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class Bag3NativeExpressLoadListener : DialogNativeExpressManager.AdLoadCallback {

    override fun onLoad(ad_id: String?) {}
}
