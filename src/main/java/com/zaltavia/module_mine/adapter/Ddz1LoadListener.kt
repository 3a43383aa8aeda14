/*
 * Ad load callback whose onLoad ignores the ad id it receives.
 */
package com.zaltavia.module_mine.adapter

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class Ddz1LoadListener : DialogNativeExpressManager.AdLoadCallback {
    override fun onLoad(adId: String?) {

    }
}
