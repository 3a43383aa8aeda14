/*
 * Ad load listener that ignores the ad id it receives.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal object NoopLoadListener : DialogNativeExpressManager.AdLoadListener {
    override fun onLoad(adId: String?) {}
}
