/*
 * A load callback for DialogNativeExpressManager whose onLoad ignores the ad id.
 */
package com.zaltavia.module_mine.adapter

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogLoadListener : DialogNativeExpressManager.AdLoadCallback{

    override fun onLoad(ad_id: String?) {

    }
}
